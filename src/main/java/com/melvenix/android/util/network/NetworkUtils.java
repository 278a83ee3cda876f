/*
 * Reads the active network through the ConnectivityManager from the app context. Both checks
 * return false when no manager or no active network is found.
 */
package com.melvenix.android.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvonex.context.AppContextProvider;

public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        // An active network that exists but is not connected counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        // Only the type of the active network is checked, not whether it is connected.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) AppContextProvider.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager gives null here, the same as having no active network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
