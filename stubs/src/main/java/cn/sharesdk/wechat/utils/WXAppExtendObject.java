// Stand-in for ShareSDK's WeChat classes (not served): app-extend content (extInfo, file path) of a
// WeChat message.
package cn.sharesdk.wechat.utils;

import android.os.Bundle;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
	public String extInfo;
	public String filePath;

	public WXAppExtendObject() {
	}

	public WXAppExtendObject(String extInfo, String filePath) {
		this.extInfo = extInfo;
		this.filePath = filePath;
	}

	@Override
	public void toBundle(Bundle b) {
		b.putString("_wxappextendobject_extInfo", extInfo);
		b.putString("_wxappextendobject_filePath", filePath);
	}

	@Override
	public void fromBundle(Bundle b) {
		extInfo = b.getString("_wxappextendobject_extInfo");
		filePath = b.getString("_wxappextendobject_filePath");
	}
}
