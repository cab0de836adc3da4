// Stand-in for ShareSDK's Platform (cn.sharesdk.framework), written for this project from its callers.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * One share / sign-in service (Wechat.NAME, QQ.NAME, ...). Results go to the listener on the main
 * looper: onError while ShareSDK is not available (the default), onComplete once a test made it so.
 */
public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String mName;
    private final PlatformDb mDb;
    private PlatformActionListener mListener;

    Platform(String name) {
        mName = name;
        mDb = new PlatformDb(name);
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /** No other app takes over the sign-in here, so this changes nothing. */
    public void SSOSetting(boolean disabled) {
    }

    /**
     * Only checks that a user id is stored in this stub; ShareSDK checks the stored token and its
     * expiry.
     */
    public boolean isAuthValid() {
        return mDb.getUserId() != null;
    }

    public void removeAccount() {
        mDb.clear();
    }

    /**
     * The params are ignored in this stub and nothing leaves the app, unlike ShareSDK, which sends
     * the content to the platform.
     */
    public void share(ShareParams params) {
        report(ACTION_SHARE, new HashMap<String, Object>());
    }

    /** Signs in and fetches the user (account null: the signed-in user's own profile). */
    public void showUser(String account) {
        HashMap<String, Object> res = new HashMap<>();
        String[] user = ShareSDK.sUser;
        if (user != null) {
            mDb.put("userID", user[0]);
            mDb.put("nickname", user[1]);
            mDb.put("icon", user[2]);
            res.put("openid", user[0]);
            res.put("nickname", user[1]);
            res.put("headimgurl", user[2]);
        }
        report(ACTION_USER_INFOR, res);
    }

    private void report(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener listener = mListener;
        final boolean available = ShareSDK.sUser != null;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (available) {
                    listener.onComplete(Platform.this, action, res);
                } else {
                    listener.onError(Platform.this, action,
                            new Throwable(mName + " is not available here"));
                }
            }
        });
    }

    public static class ShareParams {
        private final HashMap<String, Object> mValues = new HashMap<>();

        public void setTitle(String title) {
            mValues.put("title", title);
        }

        public void setText(String text) {
            mValues.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            mValues.put("imageUrl", imageUrl);
        }

        public void setImageData(Bitmap imageData) {
            mValues.put("imageData", imageData);
        }

        public void setShareType(int shareType) {
            mValues.put("shareType", shareType);
        }

        public void setUrl(String url) {
            mValues.put("url", url);
        }
    }
}
