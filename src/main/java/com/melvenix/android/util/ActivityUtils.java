/*
 * Null-tolerant checks on an Activity's state. isFinishing and isActivityFinished are aliases of
 * isActivityFinishing.
 */
package com.melvenix.android.util;

import android.app.Activity;

public class ActivityUtils {

    /**
     * null 也算已结束
     */
    public static boolean isActivityFinishing(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isFinishing(Activity activity) {
        return isActivityFinishing(activity);
    }

    public static boolean isActivityFinished(Activity activity) {
        return isActivityFinishing(activity);
    }

    public static boolean isActivityDestroyed(Activity activity) {
        // Returns true only for null or destroyed. An Activity that is finishing but not yet
        // destroyed gives false here, while the other methods give true.
        return activity == null || activity.isDestroyed();
    }
}
