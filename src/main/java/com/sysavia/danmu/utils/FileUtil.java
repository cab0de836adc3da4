/*
 * Removes downloaded files, either one path or the whole contents of a folder.
 */
package com.sysavia.danmu.utils;

import java.io.File;

/**
 * Deleting downloaded files.
 */
public class FileUtil {

    /**
     * Deletes one file.
     *
     * @return true if the file was deleted
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // isFile makes a folder or a missing path return false without trying to delete it.
        return file.isFile() && file.delete();
    }

    /**
     * Deletes everything inside a folder, sub-folders included; the folder itself stays.
     */
    public static void delAllFile(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        // listFiles gives null when the path is not a folder or cannot be read; then nothing
        // happens.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A folder is emptied before its own delete, since File.delete fails on a folder that
            // still has entries.
            if (file.isDirectory()) {
                delAllFile(file.getPath());
            }
            file.delete();
        }
    }
}
