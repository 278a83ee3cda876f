package com.galvonex.utils.dialog;

import android.app.Activity;

public class DialogHelper {

    public static MyDialogBase showDialog(Activity activity, String title, String message,
                                          String leftText, MyDialogBase.OnBtnClickListener left,
                                          String rightText, MyDialogBase.OnBtnClickListener right) {
        return MyDialogBase.show(activity, title, message, leftText, left, rightText, right, true, true);
    }

    public static MyDialogBase showTwoButtonDialog(Activity activity, String title, String message,
                                                   String leftText, MyDialogBase.OnBtnClickListener left,
                                                   String rightText, MyDialogBase.OnBtnClickListener right) {
        return showDialog(activity, title, message, leftText, left, rightText, right);
    }

    /**
     * Creates and shows the dialog.
     */
    public static MyDialogBase createDialog(Activity activity, String title, String message,
                                            String leftText, MyDialogBase.OnBtnClickListener left,
                                            String rightText, MyDialogBase.OnBtnClickListener right) {
        return showDialog(activity, title, message, leftText, left, rightText, right);
    }

    public static MyDialogBase createDialog(Activity activity, String title, String message,
                                            String leftText, MyDialogBase.OnBtnClickListener left,
                                            String rightText, MyDialogBase.OnBtnClickListener right,
                                            boolean cancelable, boolean canceledOnTouchOutside) {
        return MyDialogBase.show(activity, title, message, leftText, left, rightText, right, cancelable, canceledOnTouchOutside);
    }
}
