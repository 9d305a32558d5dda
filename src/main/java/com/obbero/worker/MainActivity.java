/*
 * Hosts three tab fragments in fl_main and switches between them by hiding and showing them, so
 * each fragment keeps its own state. currentTabIndex must always point at the tab whose TextView
 * is selected; mTabs and fragments share one index order. onCreate starts the advert request,
 * whose reply reaches backSuccessHttp through BaseActivity's callback and sets the url that
 * getAdviceUrl returns.
 */
package com.obbero.worker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.worker.bean.DataBean;
import com.obbero.worker.homepage.HomePageFragment;
import com.obbero.worker.mine.MineFragment;
import com.obbero.worker.zzsy.ZZSYFragment;

/**
 * 主页：首页、追踪溯源、我的三个tab
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private TextView[] mTabs;
	private Fragment[] fragments;
	private int currentTabIndex;
	/** 广告页地址，由advert接口返回 */
	private String adviceUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_main);
		mTabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_homepage),
				(TextView) findViewById(R.id.tv_tab_zzsy), (TextView) findViewById(R.id.tv_tab_mine)};
		for (TextView tab : mTabs) tab.setOnClickListener(this);
		fragments = new Fragment[]{new HomePageFragment(), new ZZSYFragment(), new MineFragment()};
		// Only the first fragment is added up front; the others are added the first time their tab
		// is chosen.
		getFM().beginTransaction().add(R.id.fl_main, fragments[0]).show(fragments[0]).commit();
		mTabs[0].setSelected(true);
		HttpMethodUtil.advert(this);
	}

	public FragmentManager getFM() {
		return getSupportFragmentManager();
	}

	public String getAdviceUrl() {
		return adviceUrl;
	}

	@Override
	public void onClick(View v) {
		for (int index = 0; index < mTabs.length; index++) {
			// A tap on the tab that is already selected does nothing, so the same fragment is
			// never hidden and shown again.
			if (mTabs[index] == v && index != currentTabIndex) {
				// 已添加的fragment只隐藏/显示，保留各自的页面状态
				FragmentTransaction trx = getFM().beginTransaction().hide(fragments[currentTabIndex]);
				if (!fragments[index].isAdded()) trx.add(R.id.fl_main, fragments[index]);
				trx.show(fragments[index]).commit();
				mTabs[currentTabIndex].setSelected(false);
				mTabs[index].setSelected(true);
				currentTabIndex = index;
			}
		}
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		// super is called first so the loading dialog closes whatever the reply holds.
		super.backSuccessHttp(data, method);
		if (method == HttpStaticApi.HTTP_ADVERT) {
			DataBean bean = GsonUtil.GsonToBean(data, DataBean.class);
			// adviceUrl stays null until a reply with state 1 arrives, so callers of getAdviceUrl
			// must allow for null.
			if (bean != null && bean.state == 1) adviceUrl = bean.url;
		}
	}
}
