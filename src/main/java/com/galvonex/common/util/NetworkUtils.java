/*
 * Reports whether the active network is connected, reading it through the app Context; a missing
 * ConnectivityManager or no active network counts as not connected.
 */
package com.galvonex.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvonex.context.AppContextProvider;

/**
 * 网络状态
 */
public class NetworkUtils {

    /**
     * 当前有可用的网络连接
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppContextProvider.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
