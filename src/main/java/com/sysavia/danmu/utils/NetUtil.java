/*
 * Turns the platform's active network into one of three int codes, so callers compare against
 * NETWORK_WIFI, NETWORK_MOBILE or NETWORK_NONE; VideoReceiver calls it on every connectivity
 * broadcast.
 */
package com.sysavia.danmu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports the active connection as NETWORK_NONE, NETWORK_MOBILE or NETWORK_WIFI.
 */
public class NetUtil {
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    /**
     * @return 1 wifi, 0 mobile, -1 no connection (other transports also count as -1)
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as no connection, so a Wi-Fi
        // network still mid-handshake returns -1, not 1.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_MOBILE;
            }
        }
        return NETWORK_NONE;
    }
}
