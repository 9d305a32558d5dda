// Stand-in for ShareSDK's WeChat classes (not served): the Activity WeChat starts in the app. Started
// with extra EXTRA_COMMAND (COMMAND_GETMESSAGE: a request; COMMAND_SHOWMESSAGE: a message to show) and
// the WXMediaMessage's toBundle() extras, it calls the matching hook once, then closes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
	public static final String EXTRA_COMMAND = "_wxapi_command_type";
	public static final int COMMAND_GETMESSAGE = 3;
	public static final int COMMAND_SHOWMESSAGE = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		int command = extras == null ? 0 : extras.getInt(EXTRA_COMMAND);
		if (command == COMMAND_GETMESSAGE)
			onGetMessageFromWXReq(WXMediaMessage.fromBundle(extras));
		else if (command == COMMAND_SHOWMESSAGE)
			onShowMessageFromWXReq(WXMediaMessage.fromBundle(extras));
		finish();
	}

	/** 微信向应用要内容时调用；子类处理 */
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	/** 微信让应用显示一条消息时调用；子类处理 */
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
