/*
 * Shows one news page in a WebView, lets the user collect or uncollect it, and shares it through a
 * bottom popup. onCreate builds the views and popup, reads the id, collect flag and title from the
 * intent, loads the page, then wires the clicks. Collect taps call addColler or deleteColler, and
 * each share option records its choice in Sharetype and requests the news picture. backSuccessHttp
 * completes both, updating isCollected and the icon or calling the matching ShareUtils method.
 * leftDoWhat returns isCollected as "1" or "0" under "data", which the list fragments copy into
 * the item they opened.
 */
package com.obbero.worker.homepage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.obbero.customview.ProgressWebView;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.PopupWindowUtil;
import com.obbero.utils.DialogUtils;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.ShareUtils;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.R;
import com.obbero.worker.bean.DataBean;

/**
 * 新闻详情
 *
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent that started this screen; read once in initData.
     */
    private Intent bigIntent;
    /**
     * Page id from the "data" extra; used for the page address and for the collect and picture
     * requests.
     */
    private String id;
    private String url;
    private String imageUrl;
    /**
     * Title from the "name" extra, also passed as both the share title and the share text.
     */
    private String name;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is kept in view so onDestroy can detach the WebView from it.
        view = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.layout_activity_newsdetail, null);
        setContentView(view);
        // initViews must come first: initData writes to the title, icon and WebView, and
        // initListener attaches to the popup views that initViews inflates.
        initViews();
        initData();
        initListener();
        registerBack();
        // The share library is started here so it is ready before any share option can be tapped.
        ShareSDK.initSDK(this);
        ShareUtils.initImagePath(this);
    }

    @Override
    protected void leftDoWhat() {
        Intent returnIntent = new Intent();
        // The flag sent back reflects the state after any collect toggles made here, not only the
        // one received in datatwo.
        if (isCollected) {
            returnIntent.putExtra("data", "1");
        } else {
            returnIntent.putExtra("data", "0");
        }
        // RESULT_OK with the "data" extra is what the list fragments wait for under request code
        // 100.
        this.setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void initListener() {
        ll_title_left.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
        iv_title_right.setOnClickListener(this);
        tv_wxfriend.setOnClickListener(this);
        tv_wxcircle.setOnClickListener(this);
        tv_sinaweibo.setOnClickListener(this);
        tv_qqfriend.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        tv_qqone.setOnClickListener(this);
    }

    private void initData() {
        bigIntent = getIntent();
        if (bigIntent.hasExtra("data")) {
            id = bigIntent.getStringExtra("data");
            // The id fills the single %1$s placeholder to form the page address.
            url = String.format("https://news.example/index.php?r=default/homepage/newsShow&id=%1$s", id);
        }
        if (bigIntent.hasExtra("datatwo")) {
            String datatwo = bigIntent.getStringExtra("datatwo");
            // "1" sets the flag, "0" clears it, and any other value leaves it at false, its
            // starting value.
            if (datatwo.equals("1")) {
                isCollected = true;
            } else if (datatwo.equals("0")) {
                isCollected = false;
            }
            // The icon is set from the flag only when datatwo was sent; otherwise it keeps
            // whatever the layout gives it.
            setCollect();
        }
        if (bigIntent.hasExtra("name")) {
            name = bigIntent.getStringExtra("name");
        }
        tv_title.setText(name);
        webview.loadUrl(url);
    }
    private TextView tv_title, tv_title_right;
    private LinearLayout ll_title_left;
    private ImageView iv_title_right;
    private ProgressWebView webview;
    private LinearLayout view;

    private void initViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
        iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
        webview = (ProgressWebView) findViewById(R.id.progressWebView1);
        WebSettings settings = webview.getSettings();
        // JavaScript and DOM storage are on for the page's scripts, while file access and
        // form-data saving are off.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSaveFormData(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadWithOverviewMode(false);
        // A wide viewport lets the page's viewport meta tag set its layout width.
        settings.setUseWideViewPort(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets every link load inside this WebView rather than being
                // handed to another app.
                return false;
            }
        });
        // The share popup is inflated once here; its six text views get click listeners in
        // initListener.
        pwview = LayoutInflater.from(this).inflate(R.layout.pw_share, null);
        tv_wxfriend = (TextView) pwview.findViewById(R.id.tv_wxfriend);
        tv_wxcircle = (TextView) pwview.findViewById(R.id.tv_wxcircle);
        tv_sinaweibo = (TextView) pwview.findViewById(R.id.tv_sinaweibo);
        tv_qqfriend = (TextView) pwview.findViewById(R.id.tv_qqfriend);
        tv_qqone = (TextView) pwview.findViewById(R.id.tv_qqone);
        tv_cancle = (TextView) pwview.findViewById(R.id.tv_cancle);
        // Full width and wrapped height, so it spans the bottom of the screen when shown.
        pw = PopupWindowUtil.getPopupWindow(this, pwview, android.R.color.white);
        pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private View pwview;
    /**
     * Starts false; set from datatwo and then from the collect responses, and drives both the icon
     * and the returned result.
     */
    private boolean isCollected;
    private PopupWindow pw;
    private TextView tv_wxfriend, tv_wxcircle, tv_sinaweibo, tv_qqfriend, tv_cancle, tv_qqone;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left:
                finish();
                break;
            case R.id.tv_title_right:
                // The popup is anchored at the bottom of the window.
                pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_title_right:
                // Without login the tap only shows a toast and nothing is sent.
                if (!application.getUserinfobean().isLogin()) {
                    ToastUtil.makeShortText(this, "请先登录");
                    return;
                }
                // The current flag picks the request: when collected it sends deleteColler,
                // otherwise addColler; the flag itself changes only when the response reports
                // state 1.
                if (isCollected) {
                    HttpMethodUtil.deleteColler(this, id);
                } else {
                    HttpMethodUtil.addColler(this, id);
                }
                // Stays disabled until the response re-enables it, so repeated taps cannot send
                // overlapping requests.
                iv_title_right.setEnabled(false);
                break;
            case R.id.tv_wxfriend:
                // Each share option shows the wait dialog, stores its number in Sharetype and asks
                // for the news picture; the share itself happens in backSuccessHttp.
                showWaitDialog();
                Sharetype = 1;
                HttpMethodUtil.newsPic(this, id);
                break;
            case R.id.tv_wxcircle:
                showWaitDialog();
                Sharetype = 2;
                HttpMethodUtil.newsPic(this, id);
                break;
            case R.id.tv_sinaweibo:
                showWaitDialog();
                Sharetype = 3;
                HttpMethodUtil.newsPic(this, id);
                break;
            case R.id.tv_qqfriend:
                showWaitDialog();
                Sharetype = 4;
                HttpMethodUtil.newsPic(this, id);
                break;
            case R.id.tv_qqone:
                showWaitDialog();
                Sharetype = 5;
                HttpMethodUtil.newsPic(this, id);
                break;
            case R.id.tv_cancle:
                PopupWindowUtil.dissPw(pw);
                break;
        }
    }

    @Override
    public void backSuccessHttp(String result, int tag) {
        super.backSuccessHttp(result, tag);
        switch (tag) {
            case HttpStaticApi.HTTP_ADDCOLLER:
                DataBean addBean = GsonUtil.GsonToBean(result, DataBean.class);
                // Enabled again whatever the state, so a refused request can be retried.
                iv_title_right.setEnabled(true);
                if (addBean.state == 1) {
                    ToastUtil.makeShortText(this, "收藏成功");
                    isCollected = true;
                    setCollect();
                } else {
                    ToastUtil.makeShortText(this, addBean.message);
                }
                break;
            case HttpStaticApi.HTTP_DELETECOLLER:
                DataBean deleteBean = GsonUtil.GsonToBean(result, DataBean.class);
                iv_title_right.setEnabled(true);
                if (deleteBean.state == 1) {
                    ToastUtil.makeShortText(this, "取消收藏成功");
                    isCollected = false;
                    setCollect();
                } else {
                    ToastUtil.makeShortText(this, deleteBean.message);
                }
                break;
            case HttpStaticApi.HTTP_NEWSPIC:
                DataBean picBean = GsonUtil.GsonToBean(result, DataBean.class);
                // With state 1 the returned picture replaces imageUrl; otherwise a toast shows the
                // message and the share still goes ahead with the imageUrl kept from before, which
                // is null if none was fetched.
                if (picBean.state == 1) {
                    imageUrl = picBean.pic;
                    // Sharetype picks the method: 1 shareWeiXin, 2 shareFriends, 3 shareSina, 4
                    // shareQQ, 5 shareQZone; name is passed as both title and text, and url as the
                    // link.
                    if (Sharetype == 1) {
                        ShareUtils.shareWeiXin(name, name, url, imageUrl);
                    } else if (Sharetype == 2) {
                        ShareUtils.shareFriends(name, name, url, imageUrl);
                    } else if (Sharetype == 3) {
                        ShareUtils.shareSina(name, name, url, imageUrl);
                    } else if (Sharetype == 4) {
                        ShareUtils.shareQQ(name, name, url, imageUrl);
                    } else if (Sharetype == 5) {
                        ShareUtils.shareQZone(name, name, url, imageUrl);
                    }
                } else {
                    ToastUtil.makeShortText(this, picBean.message);
                    if (Sharetype == 1) {
                        ShareUtils.shareWeiXin(name, name, url, imageUrl);
                    } else if (Sharetype == 2) {
                        ShareUtils.shareFriends(name, name, url, imageUrl);
                    } else if (Sharetype == 3) {
                        ShareUtils.shareSina(name, name, url, imageUrl);
                    } else if (Sharetype == 4) {
                        ShareUtils.shareQQ(name, name, url, imageUrl);
                    } else if (Sharetype == 5) {
                        ShareUtils.shareQZone(name, name, url, imageUrl);
                    }
                }
                break;
        }
    }

    /**
     * Set by the last share option tapped and read when the picture response arrives; starts at 1.
     */
    private int Sharetype = 1;

    public void setCollect() {
        if (isCollected) {
            iv_title_right.setImageResource(R.drawable.shareyes);
        } else {
            iv_title_right.setImageResource(R.drawable.shareno);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        super.onPause();
        // The WebView is paused and resumed with the activity so it does not keep working while
        // hidden.
        webview.onPause();
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        webview.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from the layout and emptied before destroy, so it is no longer
        // part of the view tree when released.
        view.removeView(webview);
        webview.removeAllViews();
        webview.destroy();
    }
}
