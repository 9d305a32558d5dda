// Stand-in for ShareSDK's WeChat classes (not served): a message WeChat hands to the app. toBundle /
// fromBundle carry it in an Intent to WechatHandlerActivity.
package cn.sharesdk.wechat.utils;

import android.os.Bundle;

public class WXMediaMessage {

	/** 消息里的媒体内容 */
	public interface IMediaObject {
		void toBundle(Bundle b);

		void fromBundle(Bundle b);
	}

	public String title;
	public String description;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public Bundle toBundle() {
		Bundle b = new Bundle();
		b.putString("_wxobject_title", title);
		b.putString("_wxobject_description", description);
		if (mediaObject != null) {
			b.putString("_wxobject_class", mediaObject.getClass().getName());
			mediaObject.toBundle(b);
		}
		return b;
	}

	/** 还原 toBundle 的结果；媒体类型不认识时 mediaObject 为 null */
	public static WXMediaMessage fromBundle(Bundle b) {
		WXMediaMessage msg = new WXMediaMessage();
		msg.title = b.getString("_wxobject_title");
		msg.description = b.getString("_wxobject_description");
		if (WXAppExtendObject.class.getName().equals(b.getString("_wxobject_class"))) {
			msg.mediaObject = new WXAppExtendObject();
			msg.mediaObject.fromBundle(b);
		}
		return msg;
	}
}
