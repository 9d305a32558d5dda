/*
 * Shows a camera preview on a SurfaceView and decodes QR codes from its NV21 preview frames with
 * ZXing. startCamera opens the chosen camera and sets preview size and focus mode. The preview
 * starts only when both the camera and the surface exist, so it starts from whichever of
 * startCamera and surfaceCreated runs second. onPreviewFrame uses the volatile decoding flag to
 * hand at most one frame at a time to a background thread. decode clears that flag itself when
 * nothing is found, or posts the text and transformed points to the listener on the main thread
 * and clears it there. While previewing, a main-thread runnable repeats autofocus; stopCamera
 * cancels it and releases the camera.
 */
package com.galtevik;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Camera preview that decodes QR codes from the preview frames (NV21) with ZXing and reports the
 * text and the finder points, mapped to view coordinates, to the listener on the main thread.
 */
@SuppressWarnings("deprecation")
public class QRCodeReaderView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);
    }

    public enum Orientation {
        PORTRAIT, LANDSCAPE
    }

    private static final String TAG = QRCodeReaderView.class.getSimpleName();
    /** Used when the camera does not report its preview size. */
    private static final int DEFAULT_PREVIEW_WIDTH = 640, DEFAULT_PREVIEW_HEIGHT = 480;

    /**
     * Filled once in the constructor with TRY_HARDER and passed to every decode call.
     */
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    /**
     * Shared by the decode threads. The decoding flag lets only one decode run at a time, and
     * reset() is called after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private final QRToViewPointTransformer transformer = new QRToViewPointTransformer();
    /**
     * Bound to the main looper, so the autofocus loop and listener callbacks run on the UI thread
     * even when posted from a decode thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnQRCodeReadListener listener;
    private Camera camera;
    /**
     * Defaults to 0, so startCamera opens camera 0 unless setBackCamera or setFrontCamera found a
     * match.
     */
    private int cameraId;
    /**
     * Passed to the point transformer so it can account for the front camera.
     */
    private boolean frontCamera;
    /**
     * Set by startCamera and read for every frame to size the luminance source.
     */
    private int previewWidth, previewHeight;
    /**
     * surfaceReady and previewing let startCamera and surfaceCreated start the preview in either
     * order without starting it twice.
     */
    private boolean surfaceReady, previewing;
    private long autofocusInterval;
    /** A frame is being decoded; frames arriving meanwhile are dropped. */
    private volatile boolean decoding;

    /**
     * Reschedules itself after each run and stops once the camera is gone, the preview has stopped
     * or the interval is not positive.
     */
    private final Runnable autofocusTask = new Runnable() {
        @Override
        public void run() {
            if (camera != null && previewing && autofocusInterval > 0) {
                try {
                    camera.autoFocus(null);
                } catch (RuntimeException e) {
                    Log.w(TAG, "autoFocus failed", e);
                }
                mainHandler.postDelayed(this, autofocusInterval);
            }
        }
    };

    public QRCodeReaderView(Context context) {
        this(context, null);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        getHolder().addCallback(this);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    /** Triggers autofocus again every intervalMillis while the preview runs. */
    public void setAutofocusInterval(long intervalMillis) {
        autofocusInterval = intervalMillis;
        // Cancelling before posting keeps a single chain running. An interval of 0 or less ends
        // the chain on its next run.
        mainHandler.removeCallbacks(autofocusTask);
        if (previewing) {
            mainHandler.post(autofocusTask);
        }
    }

    public void setBackCamera() {
        setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public void setFrontCamera() {
        setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    private void setCameraFacing(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Takes the first camera with the requested facing. If none matches, cameraId and
        // frontCamera stay unchanged.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                // The camera is reopened only if it was open before, so calling this before
                // startCamera just picks the id.
                boolean reopen = camera != null;
                stopCamera();
                cameraId = i;
                frontCamera = facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
                if (reopen) {
                    startCamera();
                }
                return;
            }
        }
    }

    /** Opens the camera and starts delivering preview frames; does nothing when already open. */
    public void startCamera() {
        if (camera != null) {
            return;
        }
        try {
            // Opening throws when the camera is busy or missing. camera then stays null, and later
            // calls see it as closed.
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.e(TAG, "Camera.open failed", e);
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        // Falls back to 640x480 when the camera reports no preview size.
        if (size != null) {
            previewWidth = size.width;
            previewHeight = size.height;
        } else {
            previewWidth = DEFAULT_PREVIEW_WIDTH;
            previewHeight = DEFAULT_PREVIEW_HEIGHT;
            parameters.setPreviewSize(previewWidth, previewHeight);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Auto focus is requested only if the camera lists it as supported.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        try {
            // If the parameters are rejected, the failure is logged and the camera keeps running
            // with its current settings.
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            Log.w(TAG, "setParameters failed", e);
        }
        camera.setDisplayOrientation(getDisplayOrientation());
        camera.setPreviewCallback(this);
        // If the surface does not exist yet, surfaceCreated starts the preview later.
        if (surfaceReady) {
            startPreview();
        }
    }

    /** Stops the preview and releases the camera so other apps can use it. */
    public void stopCamera() {
        // Runs before the null check, so a pending autofocus is cancelled even when no camera is
        // open.
        mainHandler.removeCallbacks(autofocusTask);
        if (camera == null) {
            return;
        }
        // The frame callback is removed before the camera is stopped and released, so no frame
        // arrives for a released camera.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        previewing = false;
    }

    private void startPreview() {
        try {
            // The preview needs a display target before startPreview.
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
            previewing = true;
            // Removing first prevents a second autofocus chain when the preview is started again.
            mainHandler.removeCallbacks(autofocusTask);
            mainHandler.post(autofocusTask);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startPreview failed", e);
        }
    }

    /** Degrees the preview must turn so it looks upright on the current display. */
    private int getDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // getRotation returns 0 to 3, giving 0, 90, 180 or 270 degrees.
        int degrees = wm.getDefaultDisplay().getRotation() * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera image is mirrored, so the sum is negated. Example: sensor
            // orientation 270, rotation 0 gives (360 - 270) % 360 = 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera example: sensor orientation 90 with the display rotated 90 gives (90 - 90 +
        // 360) % 360 = 0.
        return (info.orientation - degrees + 360) % 360;
    }

    private Orientation getCameraOrientation() {
        // Derived from the current resource configuration; any orientation other than landscape
        // counts as portrait.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // Covers startCamera having run before the surface existed.
        if (camera != null && !previewing) {
            startPreview();
        }
    }

    /**
     * Preview size and orientation are fixed in startCamera, so surface size changes are ignored.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The preview stops but the camera stays open; surfaceCreated restarts it on the new
        // surface.
        mainHandler.removeCallbacks(autofocusTask);
        if (camera != null) {
            camera.stopPreview();
        }
        previewing = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopCamera();
        super.onDetachedFromWindow();
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // The size is copied into locals here, so the background thread uses the size read at the
        // time this frame arrived.
        final int width = previewWidth, height = previewHeight;
        // The Y plane of an NV21 frame is width*height bytes, so 640x480 needs at least 307200.
        // Frames arriving while a decode runs are dropped.
        if (listener == null || decoding || data == null || data.length < width * height) {
            return;
        }
        // The flag is set on the callback thread before the worker starts, so the next frame is
        // already rejected.
        decoding = true;
        // Each accepted frame gets its own short-lived thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                decode(data, width, height);
            }
        }, "qr-decode").start();
    }

    /** Runs off the main thread; the result is handed to the listener on the main thread. */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // Uses the full frame without cropping or mirroring; only the leading luminance bytes
            // are read.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                    width, height, false);
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e) {
            // no QR code in this frame
        } finally {
            // Runs whether or not decoding succeeded, so the shared reader starts fresh for the
            // next frame.
            reader.reset();
        }
        if (result == null) {
            // When nothing is found, the flag is cleared here so the next frame can be tried at
            // once.
            decoding = false;
            return;
        }
        final String text = result.getText();
        final PointF[] points = transformer.transform(result.getResultPoints(), frontCamera,
                getCameraOrientation(), new Point(getWidth(), getHeight()), new Point(width, height));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onQRCodeRead(text, points);
                }
                // When a code is found, the flag is cleared only after the listener returns, so no
                // new decode starts during the callback.
                decoding = false;
            }
        });
    }
}
