/*
 * Classifies the device's current connection as "wifi", "3G", "2G" or "none". getNetworkType reads
 * the active network from the connectivity service and, for mobile data, asks isFastMobileNetwork
 * to split radio technologies into fast and slow. Both get their services through a wrapper that
 * turns any failure into null, which is then reported as "none" or as slow. A single shared
 * instance keeps the context it was first created with.
 */
package com.sysavia.danmu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkTypeUtil {
    /**
     * Cached by getInstance on the first call; the context passed on later calls is ignored.
     */
    private static NetworkTypeUtil mNetworkTypeUtil = null;
    private Context context;

    public NetworkTypeUtil(Context context) {
        this.context = context;
    }

    public static NetworkTypeUtil getInstance(Context context) {
        if (mNetworkTypeUtil == null)
            mNetworkTypeUtil = new NetworkTypeUtil(context);
        return mNetworkTypeUtil;
    }

    /**
     * @return "wifi"、"3G"、"2G" 或 "none"
     */
    public String getNetworkType() {
        // Every branch below assigns netType, so the empty starting value is never returned.
        String netType = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            netType = "none";
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network, or one that is not available, is reported as "none".
            if (networkInfo == null || !networkInfo.isAvailable()) {
                netType = "none";
            } else {
                int nType = networkInfo.getType();
                if (ConnectivityManager.TYPE_WIFI == nType) {
                    netType = "wifi";
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    String wap = "";
                    // wap is empty, so the result is exactly "3G" or "2G".
                    netType = (isFastMobileNetwork() ? "3G" : "2G") + wap;
                } else {
                    // Connection types other than wifi and mobile, such as ethernet, are reported
                    // as "none".
                    netType = "none";
                }
            }
        }
        return netType;
    }

    @SuppressWarnings("TryWithIdenticalCatches")
    private Object getSystemService(String name) {
        // Any Throwable from getSystemService is printed and null is returned, which callers treat
        // as the service being absent.
        Object systemService = null;
        try {
            systemService = context.getSystemService(name);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return systemService;
    }

    /**
     * 获取3G、2G
     *
     * @return
     */
    private boolean isFastMobileNetwork() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(
                Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return false;
        }

        // This sorts by speed class, not by generation. EVDO, the HSPA variants, UMTS, eHRPD and
        // LTE count as fast, so LTE is reported as "3G". 1xRTT, CDMA, EDGE, GPRS, iDEN, unknown
        // and any type not listed count as slow and are reported as "2G".
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return false;
            default:
                return false;

        }
    }

}
