// Stand-in for ShareSDK (cn.sharesdk.framework), written for this project from its callers.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Sharing and sign-in through other apps are not available here: by default every share and
 * sign-in reports onError to its listener. Only a test's own call to setAvailable makes them
 * complete.
 */
public class ShareSDK {

    private static final Map<String, Platform> sPlatforms = new HashMap<>();
    /** User id, name and icon a sign-in hands back; null while the service is not available. */
    static String[] sUser;

    /**
     * Does nothing in this stub, unlike ShareSDK, where it sets up the SDK before platforms are
     * used.
     */
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        Platform platform = sPlatforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            sPlatforms.put(name, platform);
        }
        return platform;
    }

    /**
     * For tests only: with a user id, every share and sign-in completes and a sign-in hands back
     * this user; with a null user id they report that the service is not available (the default).
     * Either way all platforms forget their signed-in user.
     */
    public static void setAvailable(String userId, String userName, String userIcon) {
        sUser = userId == null ? null : new String[]{userId, userName, userIcon};
        sPlatforms.clear();
    }
}
