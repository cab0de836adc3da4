// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework), written for this project from its callers.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * What a platform keeps about its signed-in user.
 */
public class PlatformDb {

    private final String mPlatformName;
    /**
     * Kept only in memory in this stub; ShareSDK stores a platform's sign-in data so it outlasts
     * the process.
     */
    private final HashMap<String, String> mValues = new HashMap<>();

    PlatformDb(String platformName) {
        mPlatformName = platformName;
    }

    public String getPlatformNname() {
        return mPlatformName;
    }

    public String get(String key) {
        return mValues.get(key);
    }

    public String getUserId() {
        return mValues.get("userID");
    }

    public String getUserName() {
        return mValues.get("nickname");
    }

    void put(String key, String value) {
        mValues.put(key, value);
    }

    void clear() {
        mValues.clear();
    }
}
