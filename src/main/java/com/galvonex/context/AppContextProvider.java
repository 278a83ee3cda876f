/*
 * Holds the Application that init sets in a static field and hands it out through four getters
 * that return the same object, or null before init runs. It also forwards the foreground activity
 * and the server host.
 */
package com.galvonex.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.galvonex.env.RuntimeEnv;
import com.melvenix.android.config.ServerEnvConfig;

/**
 * 全局的 Application 与服务器地址。Application 创建时 init。
 */
public class AppContextProvider {

    /**
     * Only init writes this field.
     */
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

    public static Application getApp() {
        return application;
    }

    /**
     * 前台的 Activity，没有时为 null
     */
    public static Activity getCurrentActivity() {
        return RuntimeEnv.getCurrentActivity();
    }

    /**
     * 当前服务器地址，即 ServerEnvConfig.host
     */
    public static String getHost() {
        return ServerEnvConfig.host;
    }
}
