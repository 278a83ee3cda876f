/*
 * Resolves string resources and shows toasts through the Application from AppContextProvider, so
 * callers need no Context of their own.
 */
package com.melvenix.android.util;

import com.galvonex.context.AppContextProvider;

/**
 * 取应用的字符串资源、弹出提示
 */
public class AndroidUtils {

    public static String getString(int resId) {
        return AppContextProvider.getApplication().getString(resId);
    }

    public static void toast(String text) {
        ToastUtils.showToast(AppContextProvider.getApplication(), text);
    }
}
