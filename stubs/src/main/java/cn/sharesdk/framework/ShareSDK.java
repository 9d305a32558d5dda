// Stand-in for ShareSDK (not served): its entry point. The real sharing services cannot be reached, so
// a platform checks the share and reports it to its PlatformActionListener (see Platform.share).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	static Context context;

	public static void initSDK(Context ctx) {
		context = ctx.getApplicationContext();
	}

	/** 按名字取平台；不认识的名字得到的平台分享时回调 onError */
	public static Platform getPlatform(String name) {
		if (SinaWeibo.NAME.equals(name))
			return new SinaWeibo();
		if (QQ.NAME.equals(name))
			return new QQ();
		if (QZone.NAME.equals(name))
			return new QZone();
		if (Wechat.NAME.equals(name))
			return new Wechat();
		if (WechatMoments.NAME.equals(name))
			return new WechatMoments();
		return new Platform(name);
	}
}
