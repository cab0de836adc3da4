/*
 * Gives HTTPS requests a TLS context and a hostname verifier that both defer to the platform
 * defaults, so no custom trust rules are added.
 */
package com.sysavia.danmu.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

/**
 * The TLS settings given to each HTTPS request: the platform's trust store and hostname check.
 */
public class SSLContextUtil {

    public static final HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The default verifier is looked up on each call, so a later change to
            // HttpsURLConnection's default is picked up.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * @return a TLS context over the system's default trust managers, or null if none can be made
     */
    public static SSLContext getDefaultSSLContext() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers, trust managers and random source make init use the installed
            // defaults; callers must handle the null from the catch.
            sslContext.init(null, null, null);
            return sslContext;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
