/*
 * Home screen that switches between three child list fragments placed in the activity's content2
 * container. initView collects the three tab texts and their click areas, and initData creates the
 * fragments in the same order as the tabs and adds only the first. setTab then hides the shown
 * fragment and shows the chosen one, adding it on first use. index is the requested tab and
 * currentTabIndex the shown one; setTab reads both and ends by making them equal.
 */
package com.obbero.worker.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.worker.BaseFragment;
import com.obbero.worker.MainActivity;
import com.obbero.worker.R;

/**
 * 首页
 *
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener {
    private int index;
    private int currentTabIndex;
    private TextView[] mTabs;
    private RelativeLayout rl_one, rl_two, rl_three;
    /**
     * Indexed like mTabs and the rl_one to rl_three clicks: 0 is hynFragment, 1 skFragment, 2
     * tcFragment.
     */
    private Fragment[] fragments;
    private HangYeNewsFragment hynFragment;
    private SafeKnowledgeFragment skFragment;
    private TroubleCaseFragment tcFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_homepage, container,
                false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return;
        initView();
        initListener();
        initData();
        clearSelection();
        // currentTabIndex also starts at 0, so this first setTab makes no transaction and only
        // marks tab 0 selected, hynFragment having been added in initData.
        index = 0;
        setTab();
    }

    private void initData() {
        hynFragment = new HangYeNewsFragment();
        skFragment = new SafeKnowledgeFragment();
        tcFragment = new TroubleCaseFragment();
        // The fragments go through MainActivity's getFM() rather than this fragment's own manager;
        // only hynFragment is added now, and the other two are added when their tab is first
        // chosen.
        fragments = new Fragment[]{hynFragment, skFragment, tcFragment};
        ((MainActivity) getActivity()).getFM().beginTransaction()
                .add(R.id.content2, hynFragment).
                        show(hynFragment).commit();
    }

    private void initListener() {
        rl_one.setOnClickListener(this);
        rl_two.setOnClickListener(this);
        rl_three.setOnClickListener(this);
        rightDo();
    }

    @Override
    protected void rightDoWhat() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        // Sends the shown tab as a 1-based number: tab 0 sends 1, tab 2 sends 3.
        intent.putExtra("data", currentTabIndex + 1);
        startActivity(intent);
    }

    private void initView() {
        setTitle(R.string.homepage, false, TITLE_TYPE_TEXT, R.string.kong, true, TITLE_TYPE_IMG, R.drawable.ic_search);
        mTabs = new TextView[3];
        rl_one = (RelativeLayout) getView().findViewById(R.id.rl_one);
        rl_two = (RelativeLayout) getView().findViewById(R.id.rl_two);
        rl_three = (RelativeLayout) getView().findViewById(R.id.rl_three);
        mTabs[0] = (TextView) getView().findViewById(R.id.tv_one);
        mTabs[1] = (TextView) getView().findViewById(R.id.tv_two);
        mTabs[2] = (TextView) getView().findViewById(R.id.tv_three);
    }

    private void setTab() {
        // Choosing the tab already shown skips the transaction; only the selected states are set
        // again.
        if (currentTabIndex != index) {
            FragmentTransaction trx = ((MainActivity) getActivity()).getFM().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            // Each fragment is added to content2 once; later switches only hide and show it, so
            // its fields, such as its rows and page, are kept across tab changes.
            if (!fragments[index].isAdded()) {
                trx.add(R.id.content2, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        mTabs[currentTabIndex].setSelected(false);
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_one:
                clearSelection();
                index = 0;
                setTab();
                break;
            case R.id.rl_two:
                clearSelection();
                index = 1;
                setTab();
                break;
            case R.id.rl_three:
                clearSelection();
                index = 2;
                setTab();
                break;
            default:
                break;
        }
    }

    private void clearSelection() {
        // Each slot is checked because findViewById may have left it null.
        if (mTabs[0] != null) {
            mTabs[0].setSelected(false);
        }
        if (mTabs[1] != null) {
            mTabs[1].setSelected(false);
        }
        if (mTabs[2] != null) {
            mTabs[2].setSelected(false);
        }
    }
}
