/*
 * Shows two tabs, each backed by a CPSYFragment built with argument 0 or 1, and swaps them in one
 * container. onCreate must find the tab views before clearSelection and create the fragments
 * before setTab. setTab hides the current fragment, adds the target the first time it is used and
 * shows it. The field index holds the target tab and currentTabIndex holds the tab that is shown.
 */
package com.obbero.worker.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.obbero.worker.BaseActivity;
import com.obbero.worker.R;

public class ZZSYHistoryActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zzsylsjl);
		setTitle(R.string.zzsyhis, true, TITLE_TYPE_IMG,R.drawable.back_left, true, TITLE_TYPE_TEXT, R.string.kong);
		initViews();
		initData();
		registerBack();
		clearSelection();
		index=0;
		setTab();
		initListener();
	}
	
	private void initListener() {
		mTabs[0].setOnClickListener(this);
		mTabs[1].setOnClickListener(this);
	}

	private void initData() {
		fragment1 = CPSYFragment.newInstance(0);
		fragment2 = CPSYFragment.newInstance(1);
		fragments = new Fragment[] { fragment1, fragment2};
		// Only the first fragment is added up front; setTab adds the second one the first time its
		// tab is chosen.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.content2, fragment1).show(fragment1).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_one:
			clearSelection();
			index = 0;
			setTab();
			break;
		case R.id.tv_two:
			clearSelection();
			index = 1;
			setTab();
			break;
		}
		
	}

	private void initViews() {
		mTabs=new TextView[2];
		mTabs[0]=(TextView) findViewById(R.id.tv_one);
		mTabs[1]=(TextView) findViewById(R.id.tv_two);

	}
	

	/**
	 * 切换显示的fragment
	 * 
	 */
	private void setTab() {
		// At start both indices are 0, so no transaction runs and only the first tab is marked
		// selected. Tapping the tab that is already shown also only refreshes the selection.
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager()
					.beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			if (!fragments[index].isAdded()) {
				trx.add(R.id.content2, fragments[index]);
			}
			trx.show(fragments[index]).commit();
		}
		mTabs[currentTabIndex].setSelected(false);
		mTabs[index].setSelected(true);
		currentTabIndex = index;
	}

	private int currentTabIndex; // 当前tab
	/**
	 * 当前索引
	 */
	private int index;

	/**
	 * 界面一,进来显示的默认界面
	 */
	private CPSYFragment fragment1;
	/**
	 * 界面二.
	 */
	private CPSYFragment fragment2;
	/**
	 * 上方的两个 tab 按钮.
	 */
	private TextView[] mTabs;
	/**
	 * fragments .
	 */
	private Fragment[] fragments;
	
	private void clearSelection() {
		if(mTabs[0]!=null) mTabs[0].setSelected(false);
		if(mTabs[1]!=null) mTabs[1].setSelected(false);
	}

}
