// Stand-in for ShareSDK (not served): a share target. share() checks the SDK was initialised, the
// platform is known and the content is complete, then answers the listener on the calling thread:
// onComplete with the shared fields, or onError with the reason.
package cn.sharesdk.framework;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Holds a platform name, an optional listener and an SSO flag; share() reports the first failed
 * check as an IllegalArgumentException, or a copy of the params plus "platform" and "auth"
 * entries.
 */
public class Platform {
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_SHARE = 9;

	public static class ShareParams {
		private final HashMap<String, Object> params = new HashMap<String, Object>();

		private String get(String key) {
			Object v = params.get(key);
			return v == null ? null : v.toString();
		}

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public void setTitleUrl(String titleUrl) {
			params.put("titleUrl", titleUrl);
		}

		public void setImagePath(String imagePath) {
			params.put("imagePath", imagePath);
		}

		public void setImageUrl(String imageUrl) {
			params.put("imageUrl", imageUrl);
		}

		public void setShareType(int shareType) {
			params.put("shareType", shareType);
		}

		public HashMap<String, Object> toMap() {
			return new HashMap<String, Object>(params);
		}
	}

	private final String name;
	private PlatformActionListener listener;
	private boolean ssoDisabled;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** true：不用客户端授权（SSO），改用网页授权 */
	public void SSOSetting(boolean disable) {
		ssoDisabled = disable;
	}

	public void share(ShareParams sp) {
		String error = null;
		if (ShareSDK.context == null)
			error = "ShareSDK.initSDK was not called";
		else if (getClass() == Platform.class)
			error = "unknown platform " + name;
		else if (Integer.valueOf(SHARE_WEBPAGE).equals(sp.params.get("shareType")) && TextUtils.isEmpty(sp.get("url")))
			error = "a web page share needs a url";
		else if (TextUtils.isEmpty(sp.get("title")) && TextUtils.isEmpty(sp.get("text")))
			error = "nothing to share";
		if (listener == null)
			return;
		if (error != null) {
			listener.onError(this, ACTION_SHARE, new IllegalArgumentException(error));
		} else {
			HashMap<String, Object> res = sp.toMap();
			res.put("platform", name);
			res.put("auth", ssoDisabled ? "web" : "sso");
			listener.onComplete(this, ACTION_SHARE, res);
		}
	}
}
