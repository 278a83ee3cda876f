/*
 * Forwards to AppContextProvider.getAppContext(), the same call that AppContext.getContext()
 * makes.
 */
package com.galvonex.common.util;

import android.content.Context;

import com.galvonex.context.AppContextProvider;

/**
 * 持有 Application 的 Context
 */
public class AppContextHolder {

    public static Context getAppContext() {
        return AppContextProvider.getAppContext();
    }
}
