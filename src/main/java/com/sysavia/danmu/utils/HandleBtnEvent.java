/*
 * Decides which action a download button should offer for an app: open, install, download, reserve
 * or downloading. The state methods check, in a fixed order, whether a download is in progress,
 * whether the package is installed and whether the downloaded file exists. getLoadingProgress
 * looks up the in-progress entry from DownLoadUtils by game id. startApp launches an installed
 * package, and installApk hands a downloaded file to the system installer.
 */
package com.sysavia.danmu.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.sysavia.danmu.bean.DownLoadInfo;

import java.io.File;
import java.util.HashMap;

public class HandleBtnEvent {
    public static final int TOOPEN = 1;
    public static final int TOINSTALL = 2;
    public static final int TODOWNLOAD = 3;
    public static final int TOYUYUE = 4;
    public static final int DOWNLOADING = 5;
    public static final String TAG = HandleBtnEvent.class.getSimpleName();

    /**
     * 已经下载完成，但未安装
     * 已经安装
     * 未安装
     *
     * @param ctx     上下文
     * @param pkgName 要检查的应用包名
     * @return 已安装返回 TOOPEN，文件已下载返回 TOINSTALL，否则返回 TODOWNLOAD
     */
    public static int getBtnState(Context ctx, String pkgName, String file_path) {
        // Installed wins over a downloaded file, so an app whose package is present returns TOOPEN
        // even if its file is still on disk.
        return checkAppExist(ctx, pkgName) ? TOOPEN : fileExists(file_path) ? TOINSTALL : TODOWNLOAD;

    }

    /**
     * 下载中
     * 已经下载完成，但未安装
     * 已经安装
     * 未安装
     *
     * @param ctx       上下文
     * @param pkgName   要检查的应用包名
     * @param file_path 下载文件
     * @param started   游戏状态，为 0 或 2 时返回 TOYUYUE，否则返回 TODOWNLOAD
     * @param game_id   根据游戏id判读是否已经在下载队列中，是否正在下载
     * @return 按钮状态
     */
    public static int getBtnState(Context ctx, String pkgName, String file_path, int started, int game_id) {
        int state = TOINSTALL;
        if (getLoadingProgress(ctx, game_id) != null) {
            state = DOWNLOADING;
            return state;
        }
        if (checkAppExist(ctx, pkgName)) {
            state = TOOPEN;
            return state;
        }
        if (!fileExists(file_path)) {
            state = (started == 0 || started == 2) ? TOYUYUE : TODOWNLOAD;
            return state;
        }

        return state;
    }

    /**
     * @return true  如果该包名对应的Package已经安装
     * false 如果没有安装
     */
    private static boolean checkAppExist(Context ctx, String pkgName) {
        boolean bAppExist = false;
        // A null or empty name counts as not installed, and the package manager is never asked.
        if (pkgName != null && !TextUtils.equals("", pkgName)) {
            try {
                // getApplicationInfo throws NameNotFoundException for an unknown package, so
                // reaching the next line means the package is installed.
                ctx.getPackageManager().getApplicationInfo(pkgName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                bAppExist = true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return bAppExist;
    }

    private static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }


    public static void startApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package without a launcher activity, or one removed meanwhile, has no launch intent.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 打开安装包进行安装
     *
     * @param context
     * @param path    安装包路径
     */
    public static void installApk(Context context, String path) {
        try {
            Log.d(TAG, "installApk: " + path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets this start from a non-Activity context, such as an application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(path)),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "installApk: 出现异常，安装不成功");
        }
    }

    /**
     * Returns null when game_id has no entry in the download map. getBtnState treats any non-null
     * result as DOWNLOADING, so an entry whose progress is null also reads as not downloading.
     */
    public static String getLoadingProgress(Context context, int game_id) {
        String progress = null;
        HashMap<Integer, DownLoadInfo> infoHashMap = DownLoadUtils.getInfo(context);
        if (infoHashMap.containsKey(game_id)) {
            DownLoadInfo downLoadInfo = infoHashMap.get(game_id);
            progress = downLoadInfo.progress;
        }
        return progress;
    }
}
