// Stand-in for the NoHttp library (com.yolanda.nohttp), written for this project from its callers.
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class NoHttp {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("NoHttp.initialize(Context) has not been called");
        }
        return sContext;
    }

    public static RequestQueue newRequestQueue() {
        return newRequestQueue(3);
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    public static Request<JSONObject> createJsonObjectRequest(String url, RequestMethod requestMethod) {
        return new Request<>(url, requestMethod);
    }

    public static DownloadQueue newDownloadQueue() {
        return new DownloadQueue(3);
    }

    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String fileName,
                                                        boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, fileFolder, fileName, isRange, isDeleteOld);
    }

    /**
     * Used by the queues of this stand-in: opens url, its scheme, host and port replaced by the
     * system property api.host (e.g. http://127.0.0.1:8090) when that is set.
     */
    public static HttpURLConnection openConnection(String url) throws IOException {
        String host = System.getProperty("api.host");
        if (host != null && !host.isEmpty()) {
            url = host.replaceAll("/+$", "") + new URL(url).getFile();
        }
        return (HttpURLConnection) new URL(url).openConnection();
    }

    /**
     * Used by the queues of this stand-in: a timeout becomes TimeoutError, any other I/O failure
     * (host not reachable, connection lost) NetworkError.
     */
    public static Exception error(Exception e) {
        Exception error;
        if (e instanceof SocketTimeoutException) {
            error = new TimeoutError(e.toString());
        } else if (e instanceof IOException) {
            error = new NetworkError(e.toString());
        } else {
            return e;
        }
        error.initCause(e);
        return error;
    }
}
