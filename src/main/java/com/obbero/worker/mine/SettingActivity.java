/*
 * Settings screen whose rows open other screens or web pages, check for an app update, clear the
 * image cache, or log out. The update check takes two steps. A click sends the current version
 * code to the server. If the reply has state 1 and content ending in ".apk", `backSuccessHttp`
 * passes that content as a URL to the `MyAutoUpdate` built in `initData` and starts its check. The
 * static `instance` points to the live screen and is cleared in `onDestroy`.
 */
package com.obbero.worker.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.AppManager;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.MyAutoUpdate;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.MyApplication;
import com.obbero.worker.R;
import com.obbero.worker.WebActivity;
import com.obbero.worker.bean.DataBean;
import com.obbero.worker.jpush.JPushUtils;
import com.obbero.worker.login.LoginActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set at the end of `onCreate` and reset to null in `onDestroy`; anything reading it has to
     * handle null.
     */
    public static SettingActivity instance = null;
    private LinearLayout ll_updatepassword, ll_userhelp, ll_feedback, ll_aboutus,
            ll_updateapp, ll_clearappcache, ll_commentscore;
    private Button btn_exitaccount;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_setting);
        setTitle(R.string.setting, true, TITLE_TYPE_IMG, R.drawable.back_left, true, TITLE_TYPE_TEXT, R.string.kong);
        initViews();
        initData();
        initListener();
        registerBack();
        instance = this;
    }

    private void initListener() {
        ll_updatepassword.setOnClickListener(this);
        ll_userhelp.setOnClickListener(this);
        ll_feedback.setOnClickListener(this);
        ll_aboutus.setOnClickListener(this);
        ll_updateapp.setOnClickListener(this);
        ll_clearappcache.setOnClickListener(this);
        ll_commentscore.setOnClickListener(this);
        btn_exitaccount.setOnClickListener(this);
    }

    private void initData() {
        // Built before any click is possible, so the version reply can always use it; the field
        // itself is declared at the end of the class.
        update = new MyAutoUpdate(SettingActivity.this);
    }

    private void initViews() {
        ll_updatepassword = (LinearLayout) findViewById(R.id.ll_updatepassword);
        ll_userhelp = (LinearLayout) findViewById(R.id.ll_userhelp);
        ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
        ll_aboutus = (LinearLayout) findViewById(R.id.ll_aboutus);
        ll_updateapp = (LinearLayout) findViewById(R.id.ll_updateapp);
        ll_clearappcache = (LinearLayout) findViewById(R.id.ll_clearappcache);
        ll_commentscore = (LinearLayout) findViewById(R.id.ll_commentscore);
        btn_exitaccount = (Button) findViewById(R.id.btn_exitaccount);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_updatepassword:
                openActivity(UpdatePasswordActivity.class);
                break;
            case R.id.ll_userhelp:
                // The help and about rows both open `WebActivity`, with the page title in extra
                // "data" and the address in extra "url".
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("data", "使用帮助");
                String userhelp = "http://app.worker.example/index.php?r=default/login/aboutMe";
                intent.putExtra("url", userhelp);
                startActivity(intent);
                break;
            case R.id.ll_feedback:
                openActivity(FeedBackActivity.class);
                break;
            case R.id.ll_aboutus:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("data", "关于我们");
                String aboutme = "http://app.worker.example/index.php?r=default/login/aboutMe";
                intent.putExtra("url", aboutme);
                startActivity(intent);
                break;
            case R.id.ll_updateapp:
                // The version code is turned into a string by concatenation. The reply is handled
                // under `HTTP_VERSION` in `backSuccessHttp`.
                HttpMethodUtil.version(this,MyAutoUpdate.getCurrentVersion(this).versionCode+"");
                break;
            case R.id.ll_clearappcache:
                showWaitDialog();
                // Both the memory cache and the disk cache of the image loader are cleared. The
                // wait dialog then stays up for a fixed three seconds, not tied to when the
                // clearing ends, before the success toast.
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiskCache();
                MyApplication.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    ToastUtil.makeShortText(SettingActivity.this, "清除成功");
                    dismissWaitDialog();
                    }
                }, 3000);
                break;
            case R.id.ll_commentscore:
                break;
            case R.id.btn_exitaccount:
                // Logout order: mark the user logged out, clear the stored user info, call
                // `JPushUtils.clearBieMing`, clear the first-open flag, finish every activity
                // through `AppManager`, and then start the login screen.
                application.getUserinfobean().setLogin(false);
                application.getUserinfobean().clearUserInfo(this);
                JPushUtils.clearBieMing();
                application.getUserinfobean().setFirstOpenApp(false);
                AppManager.getAppManager().finishAllActivityAndExit();
                openActivity(LoginActivity.class);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void backSuccessHttp(String json, int type) {
        super.backSuccessHttp(json, type);
        DataBean db;
        switch (type) {
            case HttpStaticApi.HTTP_VERSION:
                db = GsonUtil.GsonToBean(json, DataBean.class);
                if (db.state == 1) {
                    // Only non-empty content ending in ".apk" is used. For example, "x.apk" starts
                    // the update check, while "" or "x.zip" with state 1 does nothing at all.
                    if (!StringUtil.isEmpty(db.content)&&db.content.endsWith(".apk")) {
                        update.setUrl(db.content);
                        update.check();
                    }
                }else{
                    // Any state other than 1 shows the server message instead.
                    ToastUtil.makeShortText(SettingActivity.this, db.message);
                }
                break;
            default:
                break;
        }
    }

    MyAutoUpdate update;

}
