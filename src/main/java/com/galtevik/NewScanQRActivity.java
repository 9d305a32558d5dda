/*
 * Scans QR codes with the device camera and routes an accepted code to one of three result
 * screens. onCreate finishes at once when the device has no camera; otherwise initView starts the
 * guide-refresh thread, builds the reader view if camera permission is already held, and loads the
 * beep. Each detection arrives in onQRCodeRead, which beeps, vibrates and passes the text to
 * handleDecode. The handlingCode flag lets one code through at a time, and lastUpdated records the
 * latest detection for UIUpdateTask. Fragments open this screen through startNewScan, which asks
 * for permissions first.
 */
package com.galtevik;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.PointF;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltaria.SpringAnimator;
import com.obbero.utils.LogUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.BaseFragment;
import com.obbero.worker.MyApplication;
import com.obbero.worker.R;
import com.obbero.worker.mine.QiYeDetailActivity;
import com.obbero.worker.zzsy.ReportCompareActivity;
import com.obbero.worker.zzsy.SaoMiaoResultActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.IOException;

public class NewScanQRActivity extends BaseActivity implements QRCodeReaderView.OnQRCodeReadListener {

    private static final String TAG = NewScanQRActivity.class.getCanonicalName();
    /**
     * Request code that onRequestPermissionsResult matches before it builds the reader.
     */
    private static final int MY_PERMISSION_REQUEST_CAMERA = 56432;
    /**
     * Host that isBackendCode requires of absolute http or https codes.
     */
    private static final String BACKEND_HOST = "app.backend.example";
    private QRCodeReaderView qrCodeReaderView;
    ImageView cameraGuide;
    private ImageView left_iv;

    /**
     * True while a code is being handled. onQRCodeRead sets it, and it is cleared 2 s after a
     * rejected code. It stays set after an accepted code, because the activity then finishes.
     */
    private boolean handlingCode;
    private final static float BEEP_VOLUME = 0.10f;


    private static final long VIBRATE_DURATION = 200L;

    private UIUpdateTask task;
    /**
     * Time in ms of the latest detection; UIUpdateTask compares it with the clock.
     */
    private long lastUpdated;
    /**
     * Static flag, true between onResume and onPause.
     */
    public static boolean appVisible;
    private MediaPlayer mediaPlayer;
    private boolean vibrate;
    private boolean playBeep;
    /**
     * Rewinds the player after each beep, so the next start() plays from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no camera in either direction the activity finishes before setContentView, so no
        // views, thread or player are set up.
        if (!hasFrontFacingCamera() && !hasBackFacingCamera()) {
            ToastUtil.makeShortText(this, "没有摄像头");
            this.finish();
            return;
        }
        setContentView(R.layout.layout_scan2);

        initView();

    }

    public void initView() {
        cameraGuide = (ImageView) findViewById(R.id.scan_guide);

        left_iv = (ImageView) findViewById(R.id.left_iv);
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The guide-refresh thread starts here and is stopped in onPause.
        task = new UIUpdateTask();
        task.start();
        cameraGuide.setImageResource(R.drawable.cameraguide);
        // The guide stays hidden until the delayed runnable below shows it with the spring
        // animation 400 ms later.
        cameraGuide.setVisibility(View.GONE);
        // The reader is only built when camera permission is already held; startNewScan asks for
        // it before opening this screen.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            initQRCodeReaderView();
        } else {
            Log.e(TAG, "onCreate: Permissions needed? HUH?");
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraGuide.setVisibility(View.VISIBLE);
                SpringAnimator.showExpandCameraGuide(cameraGuide);
            }
        }, 400);

        initBeepAndVibrate();
    }

    @Override
    public void onResume() {
        super.onResume();
        appVisible = true;
        if (qrCodeReaderView != null) {
            // The reader is null when permission was missing at setup, so there is nothing to
            // restart then.
            qrCodeReaderView.startCamera();
        }
    }

    private void initBeepAndVibrate() {

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep plays only in normal ringer mode, so silent and vibrate modes stay quiet;
        // vibration is always enabled.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        appVisible = false;
        if (qrCodeReaderView != null) {
            qrCodeReaderView.stopCamera();
        }
        task.stopTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_REQUEST_CAMERA: {
                // Acts only when exactly one result came back and it was granted.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initQRCodeReaderView();
                }
            }
            break;
        }
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // Stamped before the busy check, so every detection counts as recent for UIUpdateTask,
        // even one of a code already being handled.
        lastUpdated = System.currentTimeMillis();
        if (handlingCode) {
            return;
        }
        handlingCode = true;

        playBeepSoundAndVibrate();
        handleDecode(text);
        LogUtil.e(text);
    }

    public void handleDecode(String text) {
        if (text.equals("")) {
            Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            Log.e(TAG, text);
            // A code must contain the trace path and pass isBackendCode. The substring tests then
            // pick the screen, checked in the order tracepro, reportcontrast, certification.
            if (text.contains("index.php?r=default/tracesource/") && isBackendCode(text)) {
                if (text.contains("tracepro")) {
                    Intent intent = new Intent(this, SaoMiaoResultActivity.class);
                    intent.putExtra("data", text);
                    startActivity(intent);
                } else if (text.contains("reportcontrast")) {
                    ReportCompareActivity.startA(this, text, 1);
                } else if (text.contains("certification")) {
                    // An absolute http link is used as it is, and relative text is prefixed with
                    // the backend host; both get &type=1 appended.
                    if (StringUtil.isHttp(text))
                        QiYeDetailActivity.startA(this, text+"&type=1");
                    else
                        QiYeDetailActivity.startA(this, "https://app.backend.example/" + text+"&type=1");
                }
                // Any accepted code closes the scanner, even when none of the three keywords
                // matched.
                finish();
            } else {
                ToastUtil.makeShortText(this, "扫描的二维码有误");
                // After a rejected code the busy flag clears after 2000 ms, so detections in that
                // window are ignored and the toast is not repeated for each frame.
                MyApplication.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handlingCode = false;
                    }
                }, 2000);
            }

        }
    }

    private static boolean isBackendCode(String text) {
        Uri uri = Uri.parse(text.trim());
        String scheme = uri.getScheme();
        // A colon whose prefix fails the scheme pattern also lands here, so such text counts as
        // relative.
        if (scheme == null || !scheme.matches("[A-Za-z][A-Za-z0-9+.-]*")) {
            return text.trim().startsWith("//") ? false : true;
        }
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && BACKEND_HOST.equalsIgnoreCase(uri.getHost());
    }

    private void playBeepSoundAndVibrate() {
        // mediaPlayer is null when the beep is off or failed to load, and then only the vibration
        // runs.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    private void initBeepSound() {
        // Built only once, and skipped entirely when the beep is off, so mediaPlayer stays null
        // then.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // After a failed load the player is dropped, so later scans only vibrate.
                mediaPlayer = null;
            }
        }
    }

    private void initQRCodeReaderView() {
        qrCodeReaderView = (QRCodeReaderView) findViewById(R.id.qrdecoderview);
        qrCodeReaderView.setAutofocusInterval(500L);
        qrCodeReaderView.setOnQRCodeReadListener(this);
        // The back camera is preferred; the front camera is used only when there is no back
        // camera.
        if (hasBackFacingCamera()) {
            qrCodeReaderView.setBackCamera();
            qrCodeReaderView.startCamera();
        } else if (hasFrontFacingCamera()) {
            qrCodeReaderView.setFrontCamera();
            qrCodeReaderView.startCamera();
        } else {
            ToastUtil.makeShortText(this, "没有摄像头");
        }
    }

    /**
     * Method for use by other fragments to start this Activity
     */
    public static void startNewScan(BaseFragment fragment) {
        // Asks for both camera and storage permission. The activity opens only when all are
        // granted, and a denial does nothing.
        RxPermissions permissions = new RxPermissions(fragment.getActivity());
        permissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe((granted -> {
            if (granted) {
                fragment.openActivity(NewScanQRActivity.class);
            }
        }));
    }

    /**
     * True when at least one camera reports the given facing. With zero cameras the loop is
     * skipped and the result is false.
     */
    private static boolean checkCameraFacing(final int facing) {
        final int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (facing == info.facing) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasBackFacingCamera() {
        return checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public static boolean hasFrontFacingCamera() {
        return checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * Background loop that, every 300 ms, resets the guide image to its default when no code has
     * been read in the last 300 ms.
     */
    private class UIUpdateTask extends Thread {

        /**
         * volatile so that the write from stopTask, called from onPause on the UI thread, is seen
         * by the loop.
         */
        public volatile boolean running = true;

        @Override
        public void run() {
            super.run();
            while (running) {
                if (System.currentTimeMillis() - lastUpdated > 300) {
                    // View changes are posted to the UI thread because this loop runs on its own
                    // thread.
                    NewScanQRActivity.this.runOnUiThread(new Runnable() {


                        @Override
                        public void run() {
                            if (NewScanQRActivity.this.cameraGuide != null) {
                                NewScanQRActivity.this.cameraGuide.setImageResource(R.drawable.cameraguide);
                            }
                        }
                    });
                }
                try {
                    // The sleep sets the 300 ms period. An interrupt only prints the trace, and
                    // the loop goes on while running is true.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public void stopTask() {
            this.running = false;
        }
    }
}
