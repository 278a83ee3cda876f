package com.galvonex.context;

import android.content.Context;

/**
 * 全局 Context 持有者, Application 创建时 init.
 */
public class AppContextProvider {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sContext;
    }
}
