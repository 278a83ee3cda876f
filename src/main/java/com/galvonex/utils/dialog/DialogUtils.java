/*
 * Activity-state checks used before showing dialogs, plus shortcuts that show a MyDialogBase.
 */
package com.galvonex.utils.dialog;

import android.app.Activity;
import android.view.View;

public class DialogUtils {

    public static boolean isActivityFinishing(Activity activity) {
        // A null activity counts as finishing, so callers need no null check of their own.
        return activity == null || activity.isFinishing();
    }

    public static boolean isActivityDestroyed(Activity activity) {
        // Short-circuits, so isDestroyed is reached only for a non-null activity that is not
        // finishing.
        return isActivityFinishing(activity) || activity.isDestroyed();
    }

    public static MyDialogBase showDialog(Activity activity, String title, String message,
                                          String leftText, MyDialogBase.OnBtnClickListener left,
                                          String rightText, MyDialogBase.OnBtnClickListener right,
                                          boolean cancelable, boolean canceledOnTouchOutside) {
        return MyDialogBase.show(activity, title, message, leftText, left, rightText, right,
                cancelable, canceledOnTouchOutside);
    }

    /**
     * A tip with a single button.
     */
    public static MyDialogBase showTipDialog(Activity activity, String title, String message,
                                             String btnText, final MyDialogBase.OnButtonClickListener listener) {
        // With null left text there is only the right button, and both cancel flags are true.
        return MyDialogBase.show(activity, title, message, null, null, btnText,
                listener == null ? null : new MyDialogBase.OnBtnClickListener() {
                    @Override
                    public void onBtnClick(View view) {
                        listener.onBtnClick(view);
                    }
                }, true, true);
    }
}
