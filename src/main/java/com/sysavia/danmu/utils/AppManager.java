/*
 * Checks whether another app is installed by asking the package manager for its info.
 */
package com.sysavia.danmu.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Questions about other installed apps.
 */
public class AppManager {

    /**
     * @return true if a package with this name is installed; false for a null or empty name
     */
    public static boolean checkAppExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 asks for the bare package info; only whether the lookup throws matters, and
            // the result is discarded.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
