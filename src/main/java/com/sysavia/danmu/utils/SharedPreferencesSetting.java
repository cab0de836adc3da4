/*
 * Stores and reads settings in the setting_data file, reusing SharedPreferencesUtil's putValue and
 * getValue so both files convert types the same way.
 */
package com.sysavia.danmu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, kept in their own preference file so that SharedPreferencesUtil.clear() on
 * logout leaves them in place. Values are written and read as in SharedPreferencesUtil.
 */
public class SharedPreferencesSetting {
    public static final String FILE_NAME = "setting_data";

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        SharedPreferencesUtil.putValue(editor, key, object);
        // apply writes to disk in the background, but the in-memory map is updated at once, so a
        // get right after put sees the value.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return SharedPreferencesUtil.getValue(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key, defaultObject);
    }
}
