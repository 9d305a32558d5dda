/*
 * Sends a share to Sina Weibo, WeChat, WeChat Moments, QQ or QZone through ShareSDK, filling one
 * ShareParams per call and handing it to the platform. Each method uses picUrl as a remote image
 * when it is non-empty, and otherwise the local file at DEFAULT_IMAGE_PATH written by
 * initImagePath. Each share attaches a new MyPlatformActionListener, which posts a success,
 * failure or cancel toast.
 */
package com.obbero.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obbero.worker.MyApplication;
import com.obbero.worker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/** 分享 */

public class ShareUtils {
    /**
     * Begins with a slash because initImagePath appends it directly to a directory path.
     */
    private static final String FILE_NAME = "/share_ldz_pic.jpg";
    /**
     * Set by the thread in initImagePath; it is null before that thread finishes or after it
     * fails.
     */
    public static String DEFAULT_IMAGE_PATH;

    /**
     * 分享到新浪微博
     *
     * @param title 标题
     * @param text  内容
     * @param url   链接
     */
    public static void shareSina(String title, String text, String url, String picUrl) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        // Weibo gets a body built from the title, a fixed phrase and the URL; the text argument is
        // not used here.
        sp.setText(title + "点击看详情" + url);
        sp.setUrl(url);
        /** 如果没有此句话,显示的是整个网站 */
        sp.setTitleUrl(url);
        // StringUtil.isEmpty picks the image source, and the same choice repeats in every share
        // method below.
        if (StringUtil.isEmpty(picUrl)) {
            sp.setImagePath(DEFAULT_IMAGE_PATH);
        } else {
            sp.setImageUrl(picUrl);
        }

        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(new MyPlatformActionListener()); // 设置分享事件回调
        // 执行图文分享
        // 单独授权,OneKeyShare无效
        // 关闭sso授权
        weibo.SSOSetting(true);

        weibo.share(sp);
    }

    /**
     * 分享到微信朋友圈
     *
     * @param title 标题
     * @param text  内容
     * @param url   链接
     */
    public static void shareFriends(String title, String text, String url, String picUrl) {
        Platform weChat = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        // Unlike shareSina, the WeChat, Moments, QQ and QZone methods set SHARE_WEBPAGE and pass
        // text unchanged.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(text);
        /** 如果没有此句话,显示的是整个网站 */
        sp.setTitleUrl(url);
        sp.setUrl(url);
        if (StringUtil.isEmpty(picUrl)) {
            sp.setImagePath(DEFAULT_IMAGE_PATH);
        } else {
            sp.setImageUrl(picUrl);
        }

        weChat.setPlatformActionListener(new MyPlatformActionListener()); // 设置分享事件回调
        // 执行图文分享
        weChat.share(sp);
    }

    /**
     * 分享到微信
     *
     * @param title 标题
     * @param text  内容
     * @param url   链接
     */
    public static void shareWeiXin(String title, String text, String url, String picUrl) {
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(text);
        /** 如果没有此句话,显示的是整个网站 */
        sp.setTitleUrl(url);
        sp.setUrl(url);
        if (StringUtil.isEmpty(picUrl)) {
            sp.setImagePath(DEFAULT_IMAGE_PATH);
        } else {
            sp.setImageUrl(picUrl);
        }

        weChat.setPlatformActionListener(new MyPlatformActionListener()); // 设置分享事件回调
        // 执行图文分享
        weChat.share(sp);
    }

    /**
     * 分享到Qq
     *
     * @param title 标题
     * @param text  内容
     * @param url   链接
     */
    public static void shareQQ(String title, String text, String url, String picUrl) {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(text);
        /** 如果没有此句话,显示的是整个网站 */
        sp.setTitleUrl(url);
        sp.setUrl(url);
        if (StringUtil.isEmpty(picUrl)) {
            sp.setImagePath(DEFAULT_IMAGE_PATH);
        } else {
            sp.setImageUrl(picUrl);
        }

        qq.setPlatformActionListener(new MyPlatformActionListener()); // 设置分享事件回调
        // 执行图文分享
        qq.share(sp);
    }

    public static void shareQZone(String title, String text, String url, String picUrl) {
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(text);
        /** 如果没有此句话,显示的是整个网站 */
        sp.setTitleUrl(url);
        sp.setUrl(url);
        if (StringUtil.isEmpty(picUrl)) {
            sp.setImagePath(DEFAULT_IMAGE_PATH);
        } else {
            sp.setImageUrl(picUrl);
        }

        qzone.setPlatformActionListener(new MyPlatformActionListener()); // 设置分享事件回调
        // 执行图文分享
        qzone.share(sp);
    }

    static class MyPlatformActionListener implements PlatformActionListener {

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // The error code i and the throwable are only logged; the user sees one generic
            // failure toast.
            LogUtil.e("分享错误" + i + "===" + throwable.toString());
            // Toasts go through MyApplication.handler instead of being shown from whatever thread
            // ShareSDK calls back on.
            MyApplication.handler.post(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.makeShortText(MyApplication.getInstance(), "分享失败");
                }
            });
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            MyApplication.handler.post(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.makeShortText(MyApplication.getInstance(), "分享成功");
                }
            });
        }

        @Override
        public void onCancel(Platform platform, int i) {
            MyApplication.handler.post(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.makeShortText(MyApplication.getInstance(), "取消分享");
                }
            });
        }
    }

    /** 初始化图片路径 */
    public static void initImagePath(final Context context) {
        // Call this early, because shares issued before this thread finishes see DEFAULT_IMAGE_PATH as
        // null or find the file not yet written.
        new Thread() {
            public void run() {
                try {
                    // Prefers the external storage root when it is mounted and exists, and
                    // otherwise uses the app's internal files directory; either way the name
                    // share_ldz_pic.jpg is appended.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                            && Environment.getExternalStorageDirectory().exists()) {
                        DEFAULT_IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + FILE_NAME;
                    } else {
                        DEFAULT_IMAGE_PATH = context.getFilesDir().getAbsolutePath() + FILE_NAME;
                    }
                    File file = new File(DEFAULT_IMAGE_PATH);
                    // An existing file is reused as is, so the icon is written only when no file
                    // is found at the chosen path.
                    if (!file.exists()) {
                        file.createNewFile();
                        Bitmap pic = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share);
                        FileOutputStream fos = new FileOutputStream(file);
                        // Writes the share icon as JPEG at quality 100, the highest setting.
                        pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    // Any Throwable, such as a failed decode or write, nulls the path, so later
                    // shares without picUrl send no local image.
                    DEFAULT_IMAGE_PATH = null;
                }
            }
        }.start();
    }
}
