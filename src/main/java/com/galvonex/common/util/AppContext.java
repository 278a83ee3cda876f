/*
 * Static access to the Context returned by AppContextProvider.getAppContext(), for code that holds
 * no Context itself.
 */
package com.galvonex.common.util;

import android.content.Context;

import com.galvonex.context.AppContextProvider;

/**
 * 取 Application 的 Context，供不持有界面的模块（如定位）使用
 */
public class AppContext {

    public static Context getContext() {
        return AppContextProvider.getAppContext();
    }
}
