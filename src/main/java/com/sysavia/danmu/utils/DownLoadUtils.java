/*
 * Static shortcuts that fetch the DownLoadManager instance with the given context and forward one
 * call each; the first call made through here also creates the manager and initializes NoHttp.
 */
package com.sysavia.danmu.utils;

import android.content.Context;

import com.sysavia.danmu.bean.DownLoadInfo;

import java.util.HashMap;

/**
 * The screens' entry to the game downloads of DownLoadManager.
 */
public class DownLoadUtils {

    public static void downLoadFile(Context context, DownLoadInfo downLoadInfo) {
        DownLoadManager.getInstance(context).downLoad(downLoadInfo);
    }

    /** The running downloads by game id; each one's progress is "0".."100". */
    public static HashMap<Integer, DownLoadInfo> getInfo(Context context) {
        // The manager's live map is returned, so entries vanish from it as downloads finish, fail
        // or are cancelled.
        return DownLoadManager.getInstance(context).getDownLoadMap();
    }

    public static void cancel(Context context) {
        // Stops every game download at once, not one game.
        DownLoadManager.getInstance(context).cancel();
    }

    public static void registerCallBack(Context context, DownLoadManager.Listener listener) {
        DownLoadManager.getInstance(context).addListener(listener);
    }

    public static void unRegisterCallBack(Context context, DownLoadManager.Listener listener) {
        DownLoadManager.getInstance(context).removeListener(listener);
    }
}
