/*
 * Creates one NoHttp request queue on first use and hands the same one to every caller.
 */
package com.sysavia.danmu.utils;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.RequestQueue;

/**
 * One request queue shared by the screens that page through lists.
 */
public class CallServer {
    private static RequestQueue requestQueue;

    /**
     * synchronized keeps two threads from each creating a queue on the first calls.
     */
    public static synchronized RequestQueue getRequestInstance() {
        if (requestQueue == null) {
            requestQueue = NoHttp.newRequestQueue();
        }
        return requestQueue;
    }
}
