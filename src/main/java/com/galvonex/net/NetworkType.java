package com.galvonex.net;

import android.content.Context;

/**
 * 获取当前网络
 */
public class NetworkType {

    public static int networkStateCode;
    public static long lastUpdateTime = 0;

    /**
     * 获取当前网络
     */
    public static String getNetworkType(Context context){
        // Order matters: wifi wins over mobile, then 5g, 4g, 3g, 2g. The first match is returned, and
        // "none" if nothing matches.
        if(NetworkUtils.isWifi(context)){
            return "wifi";
        }
        if(NetworkUtils.is5G(context)){
            return "5g";
        }
        if(NetworkUtils.is4G(context)){
            return "4g";
        }
        if(NetworkUtils.is3G(context)){
            return "3g";
        }
        if(NetworkUtils.is2G(context)){
            return "2g";
        }
        return "none";//无网络
    }

}
