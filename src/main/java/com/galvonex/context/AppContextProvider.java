package com.galvonex.context;

import android.content.Context;

// Provisional (coreA owns it): only the application context that NetworkUtils reads.
public class AppContextProvider {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
