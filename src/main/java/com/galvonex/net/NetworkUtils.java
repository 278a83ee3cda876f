/*
 * Classifies the active connection. isWifi checks for a connected wifi network, and each isNG
 * method compares mobileClass's generation number. mobileClass maps the mobile subtype to 2, 3, 4
 * or 5, or returns 0 when there is no connected mobile network or the subtype is unknown. Every
 * check asks ConnectivityManager again and caches nothing.
 */
package com.galvonex.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络类型判断: wifi, 以及移动网络的 2g/3g/4g
 */
public class NetworkUtils {

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean is5G(Context context) {
        return mobileClass(context) == 5;
    }

    public static boolean is4G(Context context) {
        return mobileClass(context) == 4;
    }

    public static boolean is3G(Context context) {
        return mobileClass(context) == 3;
    }

    public static boolean is2G(Context context) {
        return mobileClass(context) == 2;
    }

    /**
     * 当前移动网络的代数, 不是移动网络时为 0
     */
    private static int mobileClass(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        // Any subtype not listed counts as 3, so UMTS or HSPA give 3, while LTE gives 4 and NR
        // gives 5.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return 0;
            default:
                return 3;
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, or no active network, yields null, and every check then
        // returns false.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
