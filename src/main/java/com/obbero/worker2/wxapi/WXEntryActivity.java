/*
 * Receives WeChat callbacks through ShareSDK's WechatHandlerActivity. A request from WeChat brings
 * up the app's own launcher screen, and a shown app-extension message has its extInfo text
 * displayed as a toast.
 */
package com.obbero.worker2.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity 
{
	
	
	//微信发送请求到第三方应用时,会回调到该方法
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg)
	{
		
		Intent launchIntent= getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(launchIntent);

	}

	
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg)
	{		

        // Only WXAppExtendObject payloads are shown; missing or other media are ignored.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject extendObject = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, extendObject.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

}
