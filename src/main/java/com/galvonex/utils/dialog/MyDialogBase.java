package com.galvonex.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

/**
 * The app's message dialog: optional title, a message and up to two buttons (left negative,
 * right positive). A button without text is left out; a button closes the dialog, then its
 * listener, if any, is told.
 */
public class MyDialogBase extends AlertDialog {

    public interface OnBtnClickListener {
        void onBtnClick(View view);
    }

    public interface ButtonClickListener {
        void onBtnClick(View view);
    }

    public interface OnButtonClickListener {
        void onBtnClick(View view);
    }

    public MyDialogBase(Context context, String title, String message,
                        String leftText, final OnBtnClickListener left,
                        String rightText, final OnBtnClickListener right) {
        super(context);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        setMessage(message);
        if (!TextUtils.isEmpty(leftText)) {
            setButton(BUTTON_NEGATIVE, leftText, clickListener(left));
        }
        if (!TextUtils.isEmpty(rightText)) {
            setButton(BUTTON_POSITIVE, rightText, clickListener(right));
        }
    }

    private DialogInterface.OnClickListener clickListener(final OnBtnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onBtnClick(getButton(which));
                }
            }
        };
    }

    /**
     * Shows the dialog unless its activity is going away; returns it either way.
     */
    static MyDialogBase show(Context context, String title, String message,
                             String leftText, OnBtnClickListener left,
                             String rightText, OnBtnClickListener right,
                             boolean cancelable, boolean canceledOnTouchOutside) {
        MyDialogBase dialog = new MyDialogBase(context, title, message, leftText, left, rightText, right);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        if (!(context instanceof Activity) || !DialogUtils.isActivityDestroyed((Activity) context)) {
            dialog.show();
        }
        return dialog;
    }
}
