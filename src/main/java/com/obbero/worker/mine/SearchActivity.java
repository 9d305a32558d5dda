/*
 * Searches friends by typed text and lets the user open a result's profile or send it a friend
 * request. The search button copies the edit text into `sign` and, if that text is non-empty,
 * `refresh` sends the search. `backSuccessHttp` then replaces the contents of `gbs`, the list the
 * adapter shows. Row actions arrive in `doWork`, which stores the tapped friend in `selectGB` so
 * that the friend-apply reply updates that same entry.
 */
package com.obbero.worker.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.MyClicker;
import com.obbero.worker.R;
import com.obbero.worker.adapter.SearchFriendsadapter;
import com.obbero.worker.bean.DataBean;
import com.obbero.worker.bean.FriendListBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class SearchActivity extends BaseActivity implements View.OnClickListener,MyClicker {
	private ImageView iv_finish;
	private EditText et_content;
	private TextView tv_search;
	private ListView lvData;
	private SearchFriendsadapter adapter;
	private List<FriendListBean.FriendBean> gbs;
	private FriendListBean.FriendBean selectGB;
	/**
	 * Text of the last search started; `refresh` sends this value.
	 */
	private String sign;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initViews();
		initListener();
		initData();
	}

	private void initData() {
		// The adapter keeps this list object; replies change it in place rather than replacing it.
		gbs = new ArrayList<FriendListBean.FriendBean>();
		adapter = new SearchFriendsadapter(this, gbs, this);
		lvData.setAdapter(adapter);
	}

	private void initViews() {
		lvData = (ListView) findViewById(R.id.prlv_content);
		et_content = (EditText) findViewById(R.id.et_content);
		iv_finish = (ImageView) findViewById(R.id.tv_finish);
		tv_search = (TextView) findViewById(R.id.tv_search);
	}

	private void initListener() {
		tv_search.setOnClickListener(this);
		iv_finish.setOnClickListener(this);
	}

	// refresh
	private void refresh() {
		showWaitDialog();
		// 这里做请求网络数据
		HttpMethodUtil.searchFriend(SearchActivity.this,sign);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_finish:
			finish();
			break;
		case R.id.tv_search:
			// Concatenating with an empty string turns the `Editable` into a `String`.
			sign = et_content.getText() + "";
			if (StringUtil.isEmpty(sign)) {
				ToastUtil.makeShortText(SearchActivity.this, "请输入搜索内容");
			} else {
				refresh();
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void backSuccessHttp(String json, int type) {
		super.backSuccessHttp(json, type);
		DataBean br;
		FriendListBean b;
		switch (type) {
			case HttpStaticApi.HTTP_SEARCHFRIEND:
				b = GsonUtil.GsonToBean(json, FriendListBean.class);
				// A reply whose state is not 1 leaves the previous results on screen and shows
				// nothing.
				if (b.state == 1) {
					if(b.friend_list!=null&&b.friend_list.size()>0){
						gbs.clear();
						gbs.addAll(b.friend_list);
						adapter.notifyDataSetChanged();
					}else{
						// A null or empty result clears the previous matches before the toast, so
						// old results don't stay visible.
						gbs.clear();
						adapter.notifyDataSetChanged();
						ToastUtil.makeShortText(SearchActivity.this, "没有要查询的好友！");
					}
				}
				break;
			case HttpStaticApi.HTTP_APPLYFRIEND:
				br = GsonUtil.GsonToBean(json, DataBean.class);
				if (br.state == 1) {
				} else if (br.state == 2) {
					// State 2 sets `isfriend` to 10 on the tapped result and redraws the list.
					// State 1 changes nothing, and any other state shows the server message.
					selectGB.isfriend = 10;
					adapter.notifyDataSetChanged();
				} else{
					ToastUtil.makeShortText(SearchActivity.this, br.message);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void doWork(View v, int methodkey) {
		switch (methodkey) {
			case 0:
				// Key 0 opens the profile, passing the friend id and "5" as `datatwo`. Key 1 sends
				// a friend request with type "5". Other keys are ignored.
				selectGB = (FriendListBean.FriendBean) v.getTag();
				intent = new Intent(this,FriendInfoActivity.class);
				intent.putExtra("data",selectGB.id);
				intent.putExtra("datatwo","5");
				startActivity(intent);
				break;
		    case 1:
				selectGB = (FriendListBean.FriendBean) v.getTag();
				HttpMethodUtil.applyFriend(this,selectGB.id,"5");
                break;
		}
	}
}
