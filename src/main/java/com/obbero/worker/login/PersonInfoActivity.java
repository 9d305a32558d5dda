/*
 * Lets a newly registered or logged-in user complete a profile (avatar, nickname, age, gender,
 * region and industry) and submits it as one multipart upload. The avatar comes from a picture
 * picker. Region and industry come back from SelectCityActivity and HangYeActivity as a display
 * name plus an id. Gender is picked in a two-step dialog and age in an AgeDialog that calls
 * getage. Submitting validates every field, uploads through UploadFile and handles the reply in
 * onResultListener. On success it copies the profile into the application's user info bean, closes
 * the login and register screens and opens MainActivity when the user is logged in.
 */
package com.obbero.worker.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obbero.customview.RoundImageView;
import com.obbero.utils.AgeDialog;
import com.obbero.utils.AppManager;
import com.obbero.utils.DialogUtils;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.utils.UploadFile;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.MainActivity;
import com.obbero.worker.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener, UploadFile.OnUploadFileForResultListener, AgeDialog.AgeItemClickListener {

    private EditText et_nickname;
    private TextView tv_age;
    private TextView tv_sex;
    private TextView tv_address;
    private TextView tv_hangye;
    private AlertDialog sexDialog;
    private RoundImageView riv_logo;
    private File cameraFile;
    private Bitmap bm;
    private boolean progressShow;
    private Button btn_sure;
    private Intent intent, bigIntent;
    private AgeDialog dialog;
    /**
     * Order matters: an option's index plus one becomes the gender code sent to the server, so the
     * first entry maps to "1" and the second to "2".
     */
    private String[] sexs = {"男", "女"};
    /**
     * Index highlighted in the gender dialog; it only becomes gender once the dialog is confirmed.
     */
    private int sexpos;//性别
    /**
     * gender, region and industry hold the codes or ids that are uploaded, not the texts shown on
     * screen, and they stay null until chosen. name and age are read from the views only when the
     * form is submitted.
     */
    private String gender, region, industry, name, logo = "", age;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_personinfo);
        setTitle(R.string.personinfo, true, TITLE_TYPE_IMG, R.drawable.back_left, true, TITLE_TYPE_TEXT, R.string.kong);
        initViews();
        // initData must run before initListener, because initListener registers this activity on
        // uploadFile, which is only created in initData.
        initData();
        initListener();
        registerBack();
    }

    private void initListener() {

        tv_age.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_hangye.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        riv_logo.setOnClickListener(this);
        uploadFile.setListener(this);
    }

    /**
     * Local path of the chosen avatar, set only from the picker result; while it is empty,
     * submitting stops with a toast.
     */
    private String filePath;
    private UploadFile uploadFile;

    private void initData() {
        uploadFile = new UploadFile();
        // The dialog reports a selection and a button press separately, so a choice is applied
        // only when the dialog is confirmed.
        sexDialog = DialogUtils.getDialogTwo(this, new DialogUtils.DoWhatAndSelected() {
            @Override
            public void doWhat(int position) {
                // Only the press reported as position 1 commits the pending choice. For example,
                // highlighting index 1 and then confirming shows the second entry and sets gender
                // to "2".
                if (position == 1) {
                    tv_sex.setText(sexs[sexpos]);
                    gender = (sexpos + 1) + "";
                }
            }

            @Override
            public void doselected(int position) {
                // Records the highlighted row without applying it, so dismissing the dialog leaves
                // gender unchanged.
                sexpos = position;
            }
        }, "请选择性别", sexs, R.drawable.ic_launcher);

    }

    private void initViews() {
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_hangye = (TextView) findViewById(R.id.tv_hangye);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        riv_logo = (RoundImageView) findViewById(R.id.riv_logo);
        btn_sure = (Button) findViewById(R.id.btn_sure);
    }

    @Override
    protected void leftDoWhat() {
        // Closes the login and register screens through their static instances before leaving;
        // MainActivity opens only if the user bean says the user is logged in.
        AppManager.getAppManager().finishActivity(LoginActivity.instance);
        AppManager.getAppManager().finishActivity(RegisterActivity.instance);
        AppManager.getAppManager().finishActivity(this);
        if (application.getUserinfobean().isLogin()) {
            finish();
            openActivity(MainActivity.class);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sex:
                sexDialog.show();
                break;
            case R.id.riv_logo:
                // Single-image gallery picker with a camera option and compression; the chosen
                // file comes back in onActivityResult under CHOOSE_REQUEST.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCamera(true)
                        .theme(R.style.picture_default_style)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .previewEggs(true)
                        .synOrAsy(false)
                        .enableCrop(false)
                        .compress(true)
                        .minimumCompressSize(100)
                        .glideOverride(160, 160)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.tv_age:
                dialog = new AgeDialog(this, R.style.MyDialogStyleBottom);
                // Passes this activity as the listener, so the chosen age arrives through getage,
                // along with the age currently shown.
                dialog.setItemClickListener(this,PersonInfoActivity.this,tv_age.getText().toString().trim());
                dialog.show();
                break;
            case R.id.tv_address:
                intent = new Intent(this, SelectCityActivity.class);
                // The current address text is shown as the current city in SelectCityActivity's
                // header.
                intent.putExtra("data", tv_address.getText() + "");
                // Request code 400 is matched in onActivityResult, which reads the region name and
                // id from the result.
                startActivityForResult(intent, 400);
                break;
            case R.id.tv_hangye:
                intent = new Intent(this, HangYeActivity.class);
                startActivityForResult(intent, 500);
                break;
            case R.id.btn_sure:
                name = et_nickname.getText() + "";
                age = tv_age.getText() + "";
                // Each check shows a toast and returns at the first failure, in this order:
                // avatar, nickname, age, gender, region, industry.
                if (StringUtil.isEmpty(filePath)) {
                    ToastUtil.makeShortText(this, "请上传头像");
                    return;
                }
                if (StringUtil.isEmpty(name)) {
                    ToastUtil.makeShortText(this, "请输入昵称");
                    return;
                }
                if (StringUtil.isEmpty(age)) {
                    ToastUtil.makeShortText(this, "请选择选择年龄");
                    return;
                }
                // Rejects an age whose integer value is zero or negative.
                if (StringUtil.strToInt(age) <= 0) {
                    ToastUtil.makeShortText(this, "年龄要大于0");
                    return;
                }
                if (StringUtil.isEmpty(gender)) {
                    ToastUtil.makeShortText(this, "请选择性别");
                    return;
                }
                // Checks the region id taken from the picker result, not the address text, so a
                // region counts only once a pick has returned one.
                if (StringUtil.isEmpty(region)) {
                    ToastUtil.makeShortText(this, "请选择地区");
                    return;
                }
                if (StringUtil.isEmpty(industry)) {
                    ToastUtil.makeShortText(this, "请选择行业");
                    return;
                }
                File file = new File(filePath);
                // The wait dialog is dismissed in onResultListener, which UploadFile calls when
                // the upload finishes.
                showWaitDialog();
                MultipartEntityBuilder entity = uploadFile.getPicEntity(file, name, age, gender, region, industry);
                uploadFile.uploadFile("http://app.example/index.php?r=default/login/perfectInfo", entity);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed sub-screens are ignored, so earlier selections are kept.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList == null || selectList.size() <= 0)
                        return;
                    LocalMedia media = selectList.get(0);
                    // Prefers the compressed copy and falls back to the original path when
                    // compression produced no path.
                    String path = media.getCompressPath();
                    if (path == null || path.equals("")) {
                        path = media.getPath();
                    }
                    filePath = path;
                    ImageLoader.getInstance().displayImage(StringUtil.getUrlSD(filePath), riv_logo);
                    break;
                case 400:
                    if (data != null && data.hasExtra("data")) {
                        // "data" carries the display name for the label and "datatwo" carries the
                        // id that is uploaded as the region.
                        String regionName = data.getStringExtra("data");
                        region = data.getStringExtra("datatwo");
                        tv_address.setText(regionName);
                    }
                    break;
                case 500:
                    if (data != null && data.hasExtra("data")) {
                        // Like the region result, the id in "datatwo" is what gets uploaded, while
                        // "data" is only shown.
                        industry = data.getStringExtra("datatwo");
                        String hangye = data.getStringExtra("data");
                        tv_hangye.setText(hangye);
                    }
                    break;

            }
        }
    }

    @Override
    public void onResultListener(String result, boolean ok) {
        // Closes the wait dialog opened at submit before handling any outcome.
        dismissWaitDialog();
        if (ok) {
            try {
                JSONObject obj = new JSONObject(result);
                // optString turns a numeric state into text as well, so a state of 1 or "1" both
                // count as success.
                if (obj.optString("state").equals("1")) {
                    // The bean stores the on-screen texts (gender word, region and industry
                    // names), not the codes that were uploaded.
                    application.getUserinfobean().setSex(tv_sex.getText() + "");
                    application.getUserinfobean().setAddress(tv_address.getText() + "");
                    application.getUserinfobean().setAge(tv_age.getText() + "");
                    application.getUserinfobean().setHangye(tv_hangye.getText() + "");
                    application.getUserinfobean().setNickname(name);
                    // The avatar URL comes from the server reply, not from the local file path.
                    application.getUserinfobean().setUserlogo(obj.optString("logo"));
                    application.getUserinfobean().setIsPerfectinfo("1");
                    AppManager.getAppManager().finishActivity(LoginActivity.instance);
                    AppManager.getAppManager().finishActivity(RegisterActivity.instance);
                    AppManager.getAppManager().finishActivity(this);
                    // Opens MainActivity only for a logged-in user; otherwise this screen just
                    // closes after the finishActivity calls.
                    if (application.getUserinfobean().isLogin()) {
                        openActivity(MainActivity.class);
                        finish();
                    }
                } else {
                    ToastUtil.makeShortText(this, obj.optString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.makeShortText(this, "上传失败");
            }
        } else {
            ToastUtil.makeShortText(this, "上传失败");
        }
    }

    @Override
    public void getage(String StrAge) {
        // An empty pick is ignored, so the previously shown age stays.
        if (!StringUtil.isEmpty(StrAge)) {
            tv_age.setText(StrAge);
        }
    }
}
