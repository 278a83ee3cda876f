/*
 * Writes web-layer messages to the app Logger under the tag WebLogHelper, optionally appending the
 * current network state, e.g. " ,network=wifi".
 */
package com.galvonex.web.settings;

import com.melvenix.android.util.network.NetworkUtils;
import com.galvonex.log.Logger;

public class WebLogHelper {

    public static void log(String log) {
        logWithNetwork(log, false);
    }

    public static void logWithNetwork(String log, boolean networkType) {

        if (networkType) {
            log += " ,network=" + (NetworkUtils.isNetworkAvailable() ? (NetworkUtils.isWifi() ? "wifi" : "mobile") : "not network");
        }
        Logger.log("WebLogHelper", log);
    }
}
