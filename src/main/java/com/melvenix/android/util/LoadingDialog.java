/*
 * Forwards to the LoadingDialogHelper singleton, so a later show there replaces a dialog shown
 * here, and either dismiss closes it.
 */
package com.melvenix.android.util;

import android.content.Context;

/**
 * 带文字的加载框, 与 LoadingDialogHelper 共用同一个对话框
 */
public class LoadingDialog {

    private static final LoadingDialog INSTANCE = new LoadingDialog();

    public static LoadingDialog getInstance() {
        return INSTANCE;
    }

    public void showLoading(Context context, String message) {
        LoadingDialogHelper.getInstance().show(context, message);
    }

    public boolean isShowing() {
        return LoadingDialogHelper.getInstance().isShowing();
    }

    public void dismissLoading() {
        LoadingDialogHelper.getInstance().dismiss();
    }
}
