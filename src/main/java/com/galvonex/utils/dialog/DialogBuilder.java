/*
 * Collects text, a confirm listener and cancel behaviour for a MyDialogBase, then builds it
 * without showing it. Setters store fields and return the builder for chaining, and the alias
 * setters write the same fields. The left button never gets a listener, so it only closes the
 * dialog; a button whose text stays null is left out.
 */
package com.galvonex.utils.dialog;

import android.content.Context;

/**
 * 两个按钮的确认框：左边取消，右边确认
 */
public class DialogBuilder {

    private String title;
    private String content;
    private String cancelText;
    private String confirmText;
    /**
     * Right-button listener; null means the button only closes the dialog.
     */
    private MyDialogBase.OnBtnClickListener confirmListener;
    /**
     * Both cancel flags default to true, so the back key and outside taps close the dialog.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public DialogBuilder setMessage(String message) {
        return setContent(message);
    }

    public DialogBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public DialogBuilder setNegativeButton(String text) {
        return setCancelText(text);
    }

    public DialogBuilder setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public DialogBuilder setPositiveButton(String text) {
        return setConfirmText(text);
    }

    public DialogBuilder setConfirmListener(MyDialogBase.OnBtnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public DialogBuilder setOnButtonClickListener(final MyDialogBase.ButtonClickListener listener) {
        // Adapts the other listener type by method reference and replaces any confirm listener set
        // before.
        this.confirmListener = listener::onBtnClick;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public MyDialogBase create(Context context) {
        // create returns an unshown dialog; the caller has to call show.
        MyDialogBase dialog = new MyDialogBase(context, title, content, cancelText, null, confirmText, confirmListener);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    public MyDialogBase build(Context context) {
        return create(context);
    }
}
