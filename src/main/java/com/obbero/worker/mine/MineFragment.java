/*
 * Shows the user's page within the main screen: a header with nickname and avatar, and rows that
 * each open another page. Setup runs in onActivityCreated, but a saved state with isConflict set
 * skips all of it, including setting the static instance. onResume reloads the nickname and avatar
 * from the application's user info each time, so changes made on other pages show on return. The
 * static instance points at this fragment from setup until onDestroy clears it.
 */
package com.obbero.worker.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.customview.RoundImageView;
import com.obbero.worker.BaseFragment;
import com.obbero.worker.MainActivity;
import com.obbero.worker.MyApplication;
import com.obbero.worker.R;
import com.obbero.worker.WebActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout ll_tongxunlu, ll_collect, ll_myquestionfeedback, ll_setting, ll_zzsyhis;
    private RelativeLayout rl_infobg;
    /**
     * Readers get null before setup runs and after onDestroy.
     */
    public static MineFragment instance;
    private RoundImageView riv_pic;
    private TextView tv_messagenum;
    private TextView tv_name;
    private TextView tv_weblook;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_mine, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (null != savedInstanceState) {
            boolean isConflict = savedInstanceState.getBoolean("isConflict",
                    false);
            if (isConflict) {
                return;
            }
        }
        initView();
        initListener();
        initData();
        // Assigned last, after the views and listeners exist.
        instance = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume rather than once, so the header picks up later edits to the user
        // info.
        tv_name.setText(application.getUserinfobean().getNickname());
        ImageLoader.getInstance().displayImage(application.getUserinfobean().getUserlogo(), riv_pic, MyApplication.headerOptions);
    }

    private void initListener() {
        ll_tongxunlu.setOnClickListener(this);
        rl_infobg.setOnClickListener(this);
        ll_collect.setOnClickListener(this);
        ll_myquestionfeedback.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        ll_zzsyhis.setOnClickListener(this);
        tv_weblook.setOnClickListener(this);
    }

    private void initData() {

    }

    private void initView() {
        setTitle(R.string.mine, false, TITLE_TYPE_TEXT, R.string.kong, false, TITLE_TYPE_TEXT,
                R.string.kong);
        ll_tongxunlu = (LinearLayout) getView().findViewById(R.id.ll_tongxunlu);
        ll_collect = (LinearLayout) getView().findViewById(R.id.ll_collect);
        ll_zzsyhis = (LinearLayout) getView().findViewById(R.id.ll_zzsyhis);
        ll_myquestionfeedback = (LinearLayout) getView().findViewById(R.id.ll_myquestionfeedback);
        ll_setting = (LinearLayout) getView().findViewById(R.id.ll_setting);
        rl_infobg = (RelativeLayout) getView().findViewById(R.id.rl_infobg);
        tv_name = (TextView) getView().findViewById(R.id.tv_name);
        riv_pic = (RoundImageView) getView().findViewById(R.id.riv_pic);
        tv_messagenum = (TextView) getView().findViewById(R.id.tv_messagenum);
        tv_weblook=(TextView)getView().findViewById(R.id.tv_weblook);
    }

    @Override
    public void onClick(View v) {
        // Each clickable view maps to one destination page, and ids with no case do nothing.
        switch (v.getId()) {
            case R.id.ll_collect:
                openActivity(MyCollectActivity.class);
                break;
            case R.id.ll_tongxunlu:
                openActivity(TongXunLuActivity.class);
                break;
            case R.id.rl_infobg:
                openActivity(MyInfoActivity.class);
                break;
            case R.id.ll_myquestionfeedback:
                openActivity(QuestionFeedbackActivity.class);
                break;
            case R.id.ll_setting:
                openActivity(SettingActivity.class);
                break;
			case R.id.ll_zzsyhis:
				openActivity(ZZSYHistoryActivity.class);
				break;
		case R.id.tv_weblook:
				// The host is cast to MainActivity to read its advice URL. TextUtils.isEmpty
				// covers both null and empty, so in either case the tap has no effect.
				if (!TextUtils.isEmpty(((MainActivity)getActivity()).getAdviceUrl())) {
					WebActivity.startWebUrl(getActivity(), ((MainActivity)getActivity()).getAdviceUrl());
				}
				break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static reference stops it from pointing at a destroyed fragment.
        instance = null;
    }

}
