/*
 * Wraps the share_data preference file: put and get route through putValue and getValue, which
 * pick the typed editor call or getter from the runtime class of the value or the default. remove
 * drops one key and clear drops every key of this file only. SharedPreferencesSetting reuses the
 * two package-private helpers for its own file.
 */
package com.sysavia.danmu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's session and cache values in one preference file. The logout empties it with clear().
 */
public class SharedPreferencesUtil {
    public static final String FILE_NAME = "share_data";

    /**
     * Stores a String, Integer, Boolean, Float or Long; any other object is stored as its toString().
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        putValue(editor, key, object);
        editor.apply();
    }

    /**
     * The type of defaultObject decides how the value is read; null or another type reads a String.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        return getValue(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key, defaultObject);
    }

    public static void remove(Context context, String key) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    public static void clear(Context context) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * The checked types are disjoint, so the order of the branches does not change the result;
     * null matches none of them and falls to the last branch.
     */
    static void putValue(SharedPreferences.Editor editor, String key, Object object) {
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type becomes text, e.g. a Double 3.5 is stored as the string "3.5", and a
            // null object is stored as the string "null", not removed.
            editor.putString(key, String.valueOf(object));
        }
    }

    /**
     * Read a key with a default of the type it was written with; SharedPreferences throws
     * ClassCastException when, say, getInt meets a value stored as a String.
     */
    static Object getValue(SharedPreferences sp, String key, Object defaultObject) {
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null or unknown default falls back to getString with null, so a Double default of 1.0
        // yields the stored string or null, never 1.0.
        return sp.getString(key, null);
    }
}
