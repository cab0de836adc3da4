/*
 * Shares text, images and links to WeChat, WeChat Moments, Weibo, QQ and QZone through ShareSDK,
 * and starts a third-party sign-in whose result is posted to the app's server. Each share method
 * and Login record a mode in the static type field before acting. mPlatformActionListener reads
 * that field when a callback arrives, to decide whether to toast a share success or forward login
 * data. The static context must be assigned before the WeChat share falls back to the bundled icon
 * and before a share completes, since both use it.
 */
package com.sysavia.danmu.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sysavia.danmu.R;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 微信分享
 */

public class ShareUtil {

    /**
     * Set by callers; used to load the fallback icon and to show the success toast.
     */
    public static Context context;

    /**
     * Holds "share" or "login", written by the most recent share or Login call. A later call
     * overwrites it before an earlier callback arrives, which changes the branch that callback
     * takes.
     */
    private static String type;

    /** Receives the answer of v1/weixin-user after a sign-in completes (set by the login screen). */
    public static OnResponseListener<JSONObject> loginResponseListener;

    public static void shareWX(String title, String content, String picUrl, String titleUrl) {
        type = "share";
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(title);
        sp.setText(content);
        // Without a picture URL the app icon is sent as raw bitmap data, so WeChat cards always
        // carry an image.
        if (picUrl != null) {
            sp.setImageUrl(picUrl);
        } else {
            sp.setImageData(((BitmapDrawable) context.getResources().getDrawable(R.mipmap.wanya_icon)).getBitmap());
        }
        // SHARE_WEBPAGE makes the message a link card that opens titleUrl.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(titleUrl);
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        wx.setPlatformActionListener(mPlatformActionListener);
        wx.share(sp);
    }

    public static void shareWXMoments(String title, String content, String picUrl, String url) {
        type = "share";
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setTitle(title);
        sp.setText(content);
        // Unlike shareWX, Moments sends no image at all when picUrl is null.
        if (picUrl != null) {
            sp.setImageUrl(picUrl);
        }
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(url);
        Platform wx = ShareSDK.getPlatform(WechatMoments.NAME);
        wx.setPlatformActionListener(mPlatformActionListener);
        wx.share(sp);
    }

    /**
     * This method and the QQ and QZone ones set no listener on the platform before sharing, unlike
     * the two WeChat methods.
     */
    public static void shareSina(String text, String picUrl) {
        type = "share";
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText(text);
        if (picUrl != null) {
            sp.setImageUrl(picUrl);
        }
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.share(sp);
    }

    public static void shareQQ(String text, String picUrl) {
        type = "share";
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setText(text);
        if (picUrl != null) {
            sp.setImageUrl(picUrl);
        }
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.share(sp);
    }

    public static void shareQZone(String text, String picUrl) {
        type = "share";
        QZone.ShareParams sp = new QZone.ShareParams();
        sp.setText(text);
        if (picUrl != null) {
            sp.setImageUrl(picUrl);
        }
        Platform qZone = ShareSDK.getPlatform(QZone.NAME);
        qZone.share(sp);
    }

    public static PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // The request is built on every callback but only sent in the login branch.
            Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.app.example/v1/weixin-user",
                    RequestMethod.POST);
            Log.d("platform", platform.getName());
            switch (type) {
                case "share":
                    Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
                    break;
                case "login":
                    Log.d("onComplete", "登录成功");
                    Log.d("openid", platform.getDb().getUserId());
                    Log.d("username", platform.getDb().getUserName());
                    // Every entry of the platform's result map becomes a POST parameter, with keys
                    // and values turned into strings through toString.
                    Iterator<Map.Entry<String, Object>> ite = hashMap.entrySet().iterator();
                    while (ite.hasNext()) {
                        Map.Entry<String, Object> entry = ite.next();
                        Object key = entry.getKey();
                        Object value = entry.getValue();
                        doRequest.add(key.toString(), value.toString());
                    }
                    //用hashmap 赋值给接口请求参数
                    CallServer.getRequestInstance().add(0, doRequest, loginResponseListener);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // Errors and cancels are only logged, in both modes, and the user sees no message.
            Log.d("onError", "" + throwable.toString());
            switch (type) {
                case "share":
                    Log.d("onError", "分享失败" + throwable.toString());
                    break;
                case "login":
                    Log.d("onError", "登录失败" + throwable.toString());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            switch (type) {
                case "share":
                    Log.d("onCancel", "分享取消");
                    break;
                case "login":
                    Log.d("onCancel", "登录取消");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The login branch of mPlatformActionListener runs only if the caller passes it as listener;
     * any other listener gets the callbacks instead.
     */
    public static void Login(String platformName, PlatformActionListener listener) {
        type = "login";
        Platform mPlatform = ShareSDK.getPlatform(platformName);
        mPlatform.setPlatformActionListener(listener);
        mPlatform.SSOSetting(true);
        // showUser(null) asks for the signed-in user's profile, and the listener's onComplete
        // receives the result map.
        mPlatform.showUser(null);
    }
}
