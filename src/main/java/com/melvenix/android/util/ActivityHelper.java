/*
 * Hides the soft keyboard through the window token of whichever view currently holds focus in the
 * Activity.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 页面的公共处理
 */
public class ActivityHelper {

    /**
     * 页面关闭前收起软键盘, 焦点控件还在时才能收起
     */
    public static void beforeFinish(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token, and nothing is done.
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags of 0 hide the keyboard however it was shown, not only when it was opened
            // implicitly.
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
