/*
 * Static shortcuts that build, configure and show a MyDialogBase with left and right buttons
 * through MyDialogBase.show, which returns the dialog even when it skips showing it for a
 * finishing or destroyed activity.
 */
package com.galvonex.utils.dialog;

import android.app.Activity;
import android.content.Context;

public class DialogFactory {

    /**
     * Accepts any Context; with a non-activity context the dialog is shown without the finishing
     * check.
     */
    public static MyDialogBase showDialog(Context context, String title, String message,
                                          String leftText, MyDialogBase.OnBtnClickListener left,
                                          String rightText, MyDialogBase.OnBtnClickListener right,
                                          boolean cancelable, boolean canceledOnTouchOutside) {
        return MyDialogBase.show(context, title, message, leftText, left, rightText, right,
                cancelable, canceledOnTouchOutside);
    }

    public static MyDialogBase showTwoButtonDialog(Activity activity, String title, String message,
                                                   String leftText, MyDialogBase.OnBtnClickListener left,
                                                   String rightText, MyDialogBase.OnBtnClickListener right) {
        // Defaults both cancel flags to true, so the back key and outside taps close the dialog.
        return showTwoButtonDialog(activity, title, message, leftText, left, rightText, right, true, true);
    }

    /**
     * Same as showDialog, but typed to take an activity only.
     */
    public static MyDialogBase showTwoButtonDialog(Activity activity, String title, String message,
                                                   String leftText, MyDialogBase.OnBtnClickListener left,
                                                   String rightText, MyDialogBase.OnBtnClickListener right,
                                                   boolean cancelable, boolean canceledOnTouchOutside) {
        return MyDialogBase.show(activity, title, message, leftText, left, rightText, right,
                cancelable, canceledOnTouchOutside);
    }
}
