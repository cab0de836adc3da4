/*
 * Measures and empties the app's cache folders by walking their file trees recursively. Both
 * methods treat the external cache the same way: it is included only when external storage reports
 * mounted.
 */
package com.sysavia.danmu.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders: the internal cache and, when external storage is
 * mounted, the external cache.
 */
public class DataCleanManager {

    /**
     * @return the size of both cache folders in megabytes, e.g. "1.25MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can return null; getFolderSize counts that as 0.
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        // Example: 1,310,720 bytes / 1,048,576 = 1.25, giving "1.25MB"; Locale.US keeps the
        // decimal point a dot on every device.
        return String.format(Locale.US, "%.2fMB", cacheSize / (1024.0 * 1024.0));
    }

    /**
     * Deletes the contents of both cache folders.
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Each child is emptied first because File.delete fails on a folder that still has
            // entries; the top folders stay, since the loop deletes only their children.
            deleteDir(child);
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        if (!file.isDirectory()) {
            // A plain file adds its length; a folder adds the sum of its children, counted
            // recursively.
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null when the folder cannot be read, which counts as empty.
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }
}
