package com.galvonex.context;

import android.app.Application;
import android.content.Context;

import com.melvenix.android.config.ServerEnvConfig;

/**
 * 全局的 Application 与服务器地址。Application 创建时 init。
 */
public class AppContextProvider {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    /**
     * 当前服务器地址，即 ServerEnvConfig.host
     */
    public static String getHost() {
        return ServerEnvConfig.host;
    }
}
