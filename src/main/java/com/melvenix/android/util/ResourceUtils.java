package com.melvenix.android.util;

import com.galvonex.context.AppContextProvider;

/**
 * 按资源 id 取文字（provisional：会议部分用到的最小版本）
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return AppContextProvider.getAppContext().getString(resId);
    }

    public static String formatString(int resId, Object... args) {
        return AppContextProvider.getAppContext().getString(resId, args);
    }
}
