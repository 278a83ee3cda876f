package com.dornemex.eas.eclite.ui;

import android.app.Application;

import com.galvonex.context.AppContextProvider;

/**
 * Base of the app's Application: keeps whether an activity of the app is in the foreground.
 */
public class EContactApplication extends Application {

    private static boolean activityVisible;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextProvider.init(this);
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
