/*
 * Creates one default Gson on the first call and returns it to every caller; synchronized stops
 * two threads from each making one.
 */
package com.sysavia.danmu.utils;

import com.google.gson.Gson;

/**
 * One Gson shared by the JSON parsers.
 */
public class GsonUtil {
    private static Gson gson;

    public static synchronized Gson getGsonInstance() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
