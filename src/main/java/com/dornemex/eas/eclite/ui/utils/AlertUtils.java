/*
 * Shows a message dialog whose OK button only dismisses it, and skips activities that are already
 * finishing.
 */
package com.dornemex.eas.eclite.ui.utils;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 只有确定按钮的提示框
 */
public class AlertUtils {

    public static void showMessage(Activity activity, String message) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
