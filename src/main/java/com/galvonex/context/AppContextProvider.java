package com.galvonex.context;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * 应用的 Context 与当前页面（provisional：会议部分用到的最小版本）
 */
public class AppContextProvider {

    private static Activity currentActivity;
    private static boolean tracking;

    public static Application getApplication() {
        Application application = ActivityThread.currentApplication();
        if (!tracking) {
            tracking = true;
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    currentActivity = activity;
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (currentActivity == activity) {
                        currentActivity = null;
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
            });
        }
        return application;
    }

    public static Context getAppContext() {
        return getApplication();
    }

    public static Activity getCurrentActivity() {
        getApplication();
        return currentActivity;
    }
}
