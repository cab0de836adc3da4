package com.sysavia.danmu.utils;

import android.os.Environment;

import java.io.File;

/**
 * Where downloads are saved on external storage.
 */
public class Constants {
    /**
     * Folder for downloaded game APKs.
     */
    public static final String FILE_DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "danmu" + File.separator + "download";
    /**
     * Folder for downloaded tool APKs.
     */
    public static final String FILE_TOOLS_DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "danmu" + File.separator + "tools";
}
