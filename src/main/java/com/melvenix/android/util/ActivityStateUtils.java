/*
 * Returns true when a Context cannot host a dialog.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.content.Context;

/**
 * 页面是否还能显示弹框
 */
public class ActivityStateUtils {

    /**
     * 不是 Activity, 或已在关闭、已销毁
     */
    public static boolean isInvalid(Context context) {
        // Application or Service contexts, and null, fail instanceof and count as invalid.
        if (!(context instanceof Activity)) {
            return true;
        }
        Activity activity = (Activity) context;
        return activity.isFinishing() || activity.isDestroyed();
    }
}
