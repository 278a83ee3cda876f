package com.melvenix.android.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

// Provisional (im-files owns it): what KDBaseFragmentActivity calls.
public class ActivityHelper {

    /**
     * Hides the soft keyboard of the closing activity, so that it does not stay over the screen
     * below.
     */
    public static void beforeFinish(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
