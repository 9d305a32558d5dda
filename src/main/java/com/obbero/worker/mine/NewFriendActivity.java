/*
 * Holds a two-tab screen that switches between NewFriendsFragment and GroupMemberFragment in the
 * content3 container. The first fragment is added at start, and the second only the first time its
 * tab is picked. After that, tabs hide and show fragments rather than replace them, so each one
 * keeps its state. onClick sets index and the label colours, then setTab applies the change and
 * records it in currentTabIndex.
 */
package com.obbero.worker.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.worker.BaseActivity;
import com.obbero.worker.R;

public class NewFriendActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_messagenumone, tv_messagenumtwo, tv_newsfriend, tv_groupmember;
	private RelativeLayout[] mTabs;
	private NewFriendsFragment newFragment;
	/**
	 * Requested tab, set by onClick just before setTab reads it.
	 */
	private int index;
	/**
	 * Shown tab; its default 0 matches the fragment added in initData.
	 */
	private int currentTabIndex;
	/**
	 * Fragments indexed in step with mTabs: NewFriendsFragment, then GroupMemberFragment.
	 */
	private Fragment[] fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_newfriend);
		setTitle(R.string.newfriend, true, TITLE_TYPE_IMG, R.drawable.back_left, true, TITLE_TYPE_TEXT, R.string.kong);
		initView();
		initListener();
		// Needs only the container from the layout, so it can run after initView and initListener.
		initData();
		registerBack();
	}

	private void initData() {
		newFragment = new NewFriendsFragment();
		fragments = new Fragment[] {newFragment, new GroupMemberFragment()};
		getSupportFragmentManager().beginTransaction().add(R.id.content3, newFragment).show(newFragment).commit();
	}
	
    /**
     * Gives the support FragmentManager to code that holds this activity.
     */
    public FragmentManager getFM() {
        return getSupportFragmentManager();
    }

	private void initListener() {
		mTabs[0].setOnClickListener(this);
		mTabs[1].setOnClickListener(this);
	}

	private void initView() {
		mTabs = new RelativeLayout[2];
		mTabs[0] = (RelativeLayout) findViewById(R.id.rl_one);
		mTabs[1] = (RelativeLayout) findViewById(R.id.rl_two);
		tv_messagenumone = (TextView) findViewById(R.id.tv_messagenumone);
		tv_messagenumtwo = (TextView) findViewById(R.id.tv_messagenumtwo);
		tv_newsfriend = (TextView) findViewById(R.id.tv_newsfriend);
		tv_groupmember = (TextView) findViewById(R.id.tv_groupmember);
	}

	private void setTab() {
		// Tapping the shown tab skips the transaction, but the selected states below are still
		// applied.
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager()
					.beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			// A fragment is added on first show only; adding it twice would throw.
			if (!fragments[index].isAdded()) {
				trx.add(R.id.content3, fragments[index]);
			}
			trx.show(fragments[index]).commit();
		}
		mTabs[currentTabIndex].setSelected(false);
		mTabs[index].setSelected(true);
		currentTabIndex = index;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_one:
			// Both labels go gray first, then the chosen one gets the title colour.
			clearSelection();
			index = 0;
			tv_newsfriend.setTextColor(getResources().getColor(R.color.titlebg));
			setTab();
			break;
		case R.id.rl_two:
			clearSelection();
			index=1;
			tv_groupmember.setTextColor(getResources().getColor(R.color.titlebg));
			setTab();
			break;
		default:
			break;
		}
		
	}
	
	private void clearSelection() {
		tv_newsfriend.setTextColor(getResources().getColor(R.color.textcolor_gray));
		tv_groupmember.setTextColor(getResources().getColor(R.color.textcolor_gray));
	}

}
