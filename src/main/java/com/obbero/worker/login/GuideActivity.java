/*
 * Shows a swipeable introduction of three bundled images before login, and marks the app as no
 * longer on its first launch as soon as the screen opens. onCreate builds the pager pages from
 * picss through the int[] overload of fillGuanggao, and NavigationPageChangeListener tracks
 * currentItem and shows tv_open only on the last page. Both tv_pass and tv_open open LoginActivity
 * and finish this screen. A second fillGuanggao overload loads remote URLs and also builds dot
 * indicators into ll_groupview; ViewPagerTask together with handler can advance currentItem and
 * push it to the pager.
 */
package com.obbero.worker.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.utils.GsonUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.utils.Utils;
import com.obbero.worker.BaseActivity;
import com.obbero.worker.MyApplication;
import com.obbero.worker.R;
import com.obbero.worker.bean.DataBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public class GuideActivity extends BaseActivity {
	private ViewPager guidePages;
	private int currentItem = 0;
	private ArrayList<View> viewList = new ArrayList<View>(); // 将要分页显示的View装入数组中
	/**
	 * Page order follows this array, and onPageSelected uses its length to find the last page;
	 * with three entries, tv_open shows at position 2.
	 */
	private int[] picss = {R.drawable.guide_two,R.drawable.guide_one,R.drawable.guide_three};
	private ScheduledExecutorService scheduledExecutorService;
	private LinearLayout ll_groupview;
	private ImageView[] imageViews;
	private TextView tv_pass,tv_open;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_guide);
		initView();
		initListener();
		initData();
		fillGuanggao(picss);
	}

	private void initData() {
		// The flag is cleared before any page is seen, so leaving the guide by any route still
		// counts as having opened the app.
		application.getUserinfobean().setFirstOpenApp(false);
	}

	private void initListener() {
		guidePages.setOnPageChangeListener(new NavigationPageChangeListener());
		tv_pass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Finishing after opening login removes the guide from the back stack.
				openActivity(LoginActivity.class);
				finish();
			
			}
		});
		tv_open.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				openActivity(LoginActivity.class);
				finish();
			}
		});
	}

	private void initView() {
		ll_groupview = (LinearLayout) findViewById(R.id.viewGroup);
		guidePages = (ViewPager) findViewById(R.id.guidePages);
		tv_pass = (TextView) findViewById(R.id.tv_pass);
		tv_open = (TextView) findViewById(R.id.tv_open);
	}

	private class ViewPagerTask implements Runnable {
		@Override
		public void run() {
			// Modulo wraps the index, e.g. with 3 dots, position 2 advances to 0; this relies on
			// imageViews having been filled by the URL overload.
			currentItem = (currentItem + 1) % imageViews.length;
			// Posting through handler moves the pager change onto the thread that created handler,
			// here the UI thread, since run may execute on another thread.
			handler.obtainMessage().sendToTarget();
		}
	}

	/**
	 * @param cover
	 * @Description:填充网络图片
	 */
	public void fillGuanggao(ArrayList<String> cover) {
		for (int i = 0; i < cover.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			String url = cover.get(i);
			// Images load asynchronously into each page using the shared MyApplication.options.
			ImageLoader.getInstance().displayImage(url, imageView,
					MyApplication.options);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			viewList.add(imageView);
		}
		guidePages.setAdapter(new MyViewPagerAdapter(viewList));

		// 滑动点
		imageViews = new ImageView[cover.size()];
		for (int i = 0; i < cover.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(Utils
					.dip2px(GuideActivity.this, 10), Utils.dip2px(
					GuideActivity.this, 10)));
			imageView.setPadding(5, 0, 5, 0);
			imageViews[i] = imageView;
			// The first dot starts black and the rest gray, matching the pager's initial page 0.
			if (i == 0) {
				imageViews[i].setImageResource(R.drawable.img_main_blackpoint);
			} else {
				imageViews[i].setImageResource(R.drawable.img_main_graypoints);
			}
			ll_groupview.addView(imageViews[i]);
		}
	}

	/**
	 * @param cover
	 * @Description:填充本地图片
	 */
	public void fillGuanggao(int[] cover) {
		for (int i = 0; i < cover.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setImageResource(cover[i]);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			viewList.add(imageView);
		}
		guidePages.setAdapter(new MyViewPagerAdapter(viewList));
	}

	class NavigationPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			currentItem = position;
			
			// The comparison uses picss.length, so the button is tied to the local image list, not
			// to the adapter count.
			if(currentItem == picss.length-1) {
				tv_open.setVisibility(View.VISIBLE);
			}else {
				tv_open.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 
	 * @Description:填充ViewPager适配器
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是我们的View集合
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));// 删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
			// Adds the stored view at index 0 of the container and returns that same view as the
			// page key.
			container.addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			guidePages.setCurrentItem(currentItem);
		}
	};

	@Override
	public void backSuccessHttp(String resultJson, int requestN) {
		super.backSuccessHttp(resultJson, requestN);
		// Every reply is parsed as a DataBean, and only a state other than 1 is shown as a toast.
		DataBean db = GsonUtil.GsonToBean(resultJson, DataBean.class);
		if (db.state != 1) {
			ToastUtil.makeShortText(GuideActivity.this, db.message);
		}
	}

}
