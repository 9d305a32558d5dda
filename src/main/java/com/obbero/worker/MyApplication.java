/*
 * Application subclass that sets up process-wide state in onCreate and exposes it through static
 * fields: the image loader configuration, two display option sets, a lazily created Volley request
 * queue, a shared Handler, and the current user's info object. onCreate must run before other code
 * reads these statics, since options, headerOptions, silisener and applicationContext stay null
 * until then, and getRequestQueue also needs applicationContext. Requests added through
 * addToRequestQueue carry a tag, so cancelPendingRequests can cancel them as a group.
 */
package com.obbero.worker;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obbero.worker.bean.UserInfoBean;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
	private static final String TAG = "MyApplication";
	/**
	 * Set in onCreate, so getInstance returns null before that.
	 */
	private static MyApplication instance;
	public static RequestQueue mQueue;
	public static DisplayImageOptions options;
	public static DisplayImageOptions headerOptions;
	public static SimpleImageLoadingListener silisener;
	/**
	 * Created when the class is first loaded, so it is bound to the Looper of whichever thread
	 * loads MyApplication.
	 */
	public static Handler handler = new Handler();
	public static Context applicationContext;
	public final String PREF_USERNAME = "username";
	/** 用户的信息 */
	private UserInfoBean userinfobean;
	/** 发布任务的经度 */
    public static String longitude = "";
	/** 发布任务的纬度 */
	public static String latitude = "";
	public static boolean initHuanXinSucuess = false;
	public static int selectimages = 0;
	
	public UserInfoBean getUserinfobean() {
		// Built on the first call and then reused by every later caller.
		if (userinfobean == null)
			userinfobean = new UserInfoBean(getApplicationContext());
		return userinfobean;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化实例
		instance = this;
		applicationContext = this;
		// initConfig must run before any displayImage call, because ImageLoader.getInstance() has
		// no configuration until init is called.
		initConfig(applicationContext);
		getUserinfobean().getAccess();
		// Shared listener that fades an image in only the first time its URI is shown.
		silisener = new AnimateFirstDisplayListener();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.newsdefault)
				.showImageForEmptyUri(R.drawable.newsdefault)
				.showImageOnFail(R.drawable.newsdefault).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		// Same settings as options but with the face placeholder, for avatar images.
		headerOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.facedefault)
		.showImageForEmptyUri(R.drawable.facedefault)
		.showImageOnFail(R.drawable.facedefault).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true).build();
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}

	/**
	 * 获得当前进程的实例
	 * 
	 * @return
	 */
	public static synchronized MyApplication getInstance() {
		return instance;
	}

	/**
	 * The RequestQueue for our network requests.
	 */
	public static RequestQueue getRequestQueue() {
		// Created on first use from applicationContext, so a call made before onCreate passes a
		// null context.
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(applicationContext);
		}
		return mQueue;
	}

	/**
	 * Adds the specified request to the global queue, if tag is specified then
	 * it is used else Default TAG is used.
	 * 
	 * @param <T>
	 * 
	 * @param req
	 * @param tag
	 */
	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// An empty or null tag falls back to the class TAG: tag "" gives "MyApplication", so
		// cancelPendingRequests(TAG) also cancels it.
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}

	/**
	 * Adds the specified request to the global queue using the Default TAG.
	 * 
	 * @param <T>
	 * 
	 * @param req
	 */
	public <T> void addToRequestQueue(Request<T> req) {
		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	/**
	 * Cancels all pending requests by the specified TAG, it is important to
	 * specify a TAG so that the pending/ongoing requests can be cancelled.
	 * 
	 * @param tag
	 */
	public void cancelPendingRequests(Object tag) {
		// There is nothing to cancel before the queue exists, and a null tag is skipped.
		if (mQueue != null && tag != null) {
			mQueue.cancelAll(tag);
		}
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so every listener shares it and loader threads can add to it.
		 * It only grows, by one entry per distinct URI shown.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Fades in over 500 ms only on the first display. A URI already in the list, such
				// as an image scrolled back into view, appears without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	public static void initConfig(Context context) {
		// 获得缓存的地址
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"sdcard_path/cache/");
		// 缓存目录最多50M，超出时删除最久未用的图片；建不起来时才不限大小
		DiskCache diskCache;
		// The constructor declares IOException, and only that exception reaches the fallback
		// below.
		try {
			diskCache = new LruDiscCache(cacheDir, new Md5FileNameGenerator(), 50 * 1024 * 1024);
		} catch (IOException e) {
			diskCache = new UnlimitedDiscCache(cacheDir);
		}
		// 配置参数
		ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(
				context)
				// 最大宽和高
				.memoryCacheExtraOptions(480, 800)
				// 开线程池
				.threadPoolSize(3)
				// 开线程，优先级
				.threadPriority(Thread.NORM_PRIORITY - 2)
				// 拒绝缓存多个图片
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(4 * 1024 * 1024))
				.memoryCacheSize(4 * 1024 * 1024)
				// 缓存上限值
				.diskCacheSize(50 * 1024 * 1024)
				// 自己定义缓存路径
				.discCache(diskCache)
				// 自己定制的生成的文件名称
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(
						new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
				.writeDebugLogs().build();
		// 全局初始化此配置
		ImageLoader.getInstance().init(imageLoaderConfiguration);
	}
}
