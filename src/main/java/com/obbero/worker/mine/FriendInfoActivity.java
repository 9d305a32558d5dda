/*
 * Shows a classmate's profile loaded by id and offers one action button whose label decides what a
 * tap does. The id and a second value come from the "data" and "datatwo" extras. The profile
 * request is sent at the end of onCreate, after initData has read the id. A successful response
 * fills the text views and the avatar and labels the button for messaging or for adding a friend.
 * The button is hidden when the id belongs to the current user.
 */
package com.obbero.worker.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obbero.customview.RoundImageView;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.MyApplication;
import com.obbero.worker.R;
import com.obbero.worker.bean.DataBean;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 同学详情
 */
public class FriendInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * id
	 */
	private String id;
	//页面布局
	private TextView tv_age, tv_sex, tv_address, tv_hangye, tv_nickname, tv_schoolname;
	private RoundImageView riv_logo;
	private Button btn_do;
	private TextView tv_companyname,tv_professional,tv_position;
	private Intent intent;


	private Intent bigIntent;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_friendinfo);
		setTitle(R.string.friendinfo, true, TITLE_TYPE_IMG, R.drawable.back_left, true, TITLE_TYPE_TEXT,
				R.string.kong);
		initViews();
		initData();
		initListener();
		registerBack();
		HttpMethodUtil.friendData(FriendInfoActivity.this,id);
	}

	private void initListener() {
		btn_do.setOnClickListener(FriendInfoActivity.this);
	}

	/**
	 * Holds the last profile response. It stays null until a response arrives, and onClick uses
	 * that to ignore taps made before loading.
	 */
	private DataBean db=null;

	private void initData() {
		bigIntent = getIntent();
		if (bigIntent.hasExtra("data")) {
			id = bigIntent.getStringExtra("data");
		}
		if (bigIntent.hasExtra("datatwo")) {
			type = bigIntent.getStringExtra("datatwo");
		}
		// The fields start blank until the profile response fills them.
		tv_nickname.setText("");
		tv_address.setText("");
		tv_age.setText("");
		tv_companyname.setText("");
		tv_hangye.setText("");
		tv_position.setText("");
		tv_professional.setText("");
		tv_schoolname.setText("");
		tv_sex.setText("");
		// 自己的资料不展示操作按钮
		if (id.equals(application.getUserinfobean().getUser_id())) {
			btn_do.setVisibility(View.GONE);
		} else {
			btn_do.setVisibility(View.VISIBLE);
		}

	}


	private void initViews() {
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_hangye = (TextView) findViewById(R.id.tv_hangye);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		riv_logo=(RoundImageView)findViewById(R.id.riv_logo);
		tv_schoolname=(TextView)findViewById(R.id.tv_schoolname);
		tv_professional=(TextView)findViewById(R.id.tv_professional);
		tv_companyname=(TextView)findViewById(R.id.tv_companyname);
		tv_position=(TextView)findViewById(R.id.tv_position);
		btn_do=(Button)findViewById(R.id.btn_do);
	}

	@Override
	public void backSuccessHttp(String result, int type) {
		super.backSuccessHttp(result, type);
		// The reply to a friend request is shown as its server message, whatever its state.
		if (type == HttpStaticApi.HTTP_APPLYFRIEND){
			DataBean apply = GsonUtil.GsonToBean(result, DataBean.class);
			ToastUtil.makeShortText(FriendInfoActivity.this, apply.message);
		}

		//请求好友数据
		if (type == HttpStaticApi.HTTP_FRIENDDATA) {
			db = GsonUtil.GsonToBean(result, DataBean.class);
			if (db.state == 1) {
				tv_age.setText(db.age);
				tv_sex.setText(StringUtil.getSex(db.gender));
				tv_address.setText(db.region);
				tv_hangye.setText(db.industry);
				tv_nickname.setText(db.name);
				tv_schoolname.setText(db.school_name);
				tv_professional.setText(db.major);
				tv_companyname.setText(db.company_name);
				tv_position.setText(db.position);
				ImageLoader.getInstance().displayImage(db.logo,riv_logo, MyApplication.headerOptions);
				setTvDo();
			} else {
				ToastUtil.makeShortText(FriendInfoActivity.this, db.message);

			}
		}
	}

    public void setTvDo(){
        // isfriend arrives as a string. Only a value that converts to 1 shows 发消息, and any other
        // value, such as 0, shows 加好友.
        int isFriend= StringUtil.strToInt(db.isfriend);
        String str="";
        if (isFriend==1){
            str="发消息";
        }else{
            str="加好友";
        }
        btn_do.setText(str);
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_do:
				if (db==null){
					return;
				}
				// The action follows the label set by setTvDo: 发消息 only shows a not-yet-available
				// toast, 加好友 sends the friend request, and any other label does nothing.
				if (btn_do.getText().equals("发消息")){
					ToastUtil.makeShortText(FriendInfoActivity.this,"暂时不能发消息");
				}else if (btn_do.getText().equals("加好友")){
					// The datatwo value from the starting intent is forwarded unchanged and stays
					// null if that extra was absent.
					HttpMethodUtil.applyFriend(FriendInfoActivity.this,id,type);
				}
				break;
		}
	}
}
