// Stand-in for NoHttp's Request (com.yolanda.nohttp.rest), written for this project from its callers.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * A request whose answer is parsed to a JSONObject. Parameters go in the query string for GET and
 * as a form body for POST and PUT.
 */
public class Request<T> {

    private final String mUrl;
    private final RequestMethod mMethod;
    private final Map<String, List<String>> mParams = new LinkedHashMap<>();
    private int mConnectTimeout = 10000;
    private int mReadTimeout = 10000;
    private SSLSocketFactory mSSLSocketFactory;
    private HostnameVerifier mHostnameVerifier;
    /** True from RequestQueue.add until its callbacks are delivered. */
    boolean inQueue;

    public Request(String url, RequestMethod method) {
        mUrl = url;
        mMethod = method;
    }

    /** Adds a value to the key; a key may have several values. */
    public void add(String key, String value) {
        List<String> values = mParams.get(key);
        if (values == null) {
            mParams.put(key, values = new ArrayList<>());
        }
        values.add(value == null ? "" : value);
    }

    public void add(String key, int value) {
        add(key, String.valueOf(value));
    }

    public void add(String key, boolean value) {
        add(key, String.valueOf(value));
    }

    /** Replaces the values of the key by this one. */
    public void set(String key, String value) {
        mParams.remove(key);
        add(key, value);
    }

    public void setConnectTimeout(int connectTimeout) {
        mConnectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        mReadTimeout = readTimeout;
    }

    public void setSSLSocketFactory(SSLSocketFactory socketFactory) {
        mSSLSocketFactory = socketFactory;
    }

    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        mHostnameVerifier = hostnameVerifier;
    }

    String url() {
        String query = query();
        if (mMethod != RequestMethod.GET || query.isEmpty()) {
            return mUrl;
        }
        return mUrl + (mUrl.contains("?") ? "&" : "?") + query;
    }

    /** The form body, or null for GET. */
    String body() {
        return mMethod == RequestMethod.GET ? null : query();
    }

    private String query() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, List<String>> entry : mParams.entrySet()) {
                for (String value : entry.getValue()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(value, "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** Runs the exchange on the calling thread. */
    @SuppressWarnings("unchecked")
    Response<T> execute(String url, String body) {
        int code = 0;
        try {
            HttpURLConnection connection = NoHttp.openConnection(url);
            if (connection instanceof HttpsURLConnection) {
                if (mSSLSocketFactory != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(mSSLSocketFactory);
                }
                if (mHostnameVerifier != null) {
                    ((HttpsURLConnection) connection).setHostnameVerifier(mHostnameVerifier);
                }
            }
            connection.setConnectTimeout(mConnectTimeout);
            connection.setReadTimeout(mReadTimeout);
            connection.setRequestMethod(mMethod.name());
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
            }
            connection.disconnect();
            // Every answer is parsed as a JSONObject in this stub, whatever T is, where the
            // library lets each request type, such as its JSON object request, parse its own
            // answer.
            return new Response<>(code, (T) new JSONObject(bytes.toString("UTF-8")), null);
        } catch (Exception e) {
            return new Response<>(code, null, NoHttp.error(e));
        }
    }
}
