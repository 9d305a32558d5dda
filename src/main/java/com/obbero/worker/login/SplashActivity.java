/*
 * Shows the splash image for three seconds, then routes the user on from the login state held by
 * MyApplication. A logged-in user goes to MainActivity, a user who is not logged in and is opening
 * the app for the first time goes to GuideActivity, and anyone else goes to LoginActivity. The
 * alpha animation serves as the timer, and its end callback starts the routing on a new thread.
 * Each launch finishes the splash so it leaves the back stack.
 */
package com.obbero.worker.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.MainActivity;
import com.obbero.worker.MyApplication;
import com.obbero.worker.R;
import com.obbero.worker.bean.DataBean;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 闪屏页面
 *
 */

public class SplashActivity extends BaseActivity {
	private ImageView iv_bg;
	// 添加动画
	private AlphaAnimation aa;
	private static final int sleepTime = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_splash);
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		// 添加动画
		aa = new AlphaAnimation(1.0f, 1.0f);
		// The animation runs from full opacity to full opacity, so the image never changes; its
		// 3000 ms duration only delays the call to doFinish.
		aa.setDuration(3000);
		iv_bg.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				doFinish();
			}
		});

	}

	/**
	 * 跳转工作
	 */
	private void doFinish() {
		// The checks run in order, login first and first-open second, so a logged-in user skips
		// the guide even if the first-open flag is still set.
		new Thread(new Runnable() {

			@Override
			public void run() {

				if (MyApplication.getInstance().getUserinfobean().isLogin()) {// 已经登录


					goHome();

				} else {// 未登录
					if (application.getUserinfobean().isFirstOpenApp()) {
						// 跳转到引导页面

						goGuide();

					} else {
						goLogin();

					}

				}

			}
		}).start();
	}


	private void goHome() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	private void goLogin() {
		startActivity(new Intent(SplashActivity.this, LoginActivity.class));
		finish();
	}

	private void goGuide() {
		startActivity(new Intent(SplashActivity.this, GuideActivity.class));
		finish();
	}

	@Override
	public void backSuccessHttp(String result, int type) {
		super.backSuccessHttp(result, type);
		 if (type==HttpStaticApi.HTTP_WELCOMEPAGE){
		 // A welcome-page reply with state 1 replaces the splash background with the server's
		 // photo; any other state shows the server message instead.
		 DataBean db= GsonUtil.GsonToBean(result, DataBean.class);
                 if (db.state==1){
                     ImageLoader.getInstance().displayImage(db.photo,iv_bg,MyApplication.options);
                 }else{
                     ToastUtil.makeShortText(SplashActivity.this,db.message);
                 }
		 }
	}
    /**
     * Returns false without calling super, so the Activity's default key handling is skipped for
     * every key while the splash is shown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
