/*
 * Keeps at most one loading dialog across the app. The dialog, its context and the pending delayed
 * show are shared state, and dismiss resets all three together. Every show dismisses first, so it
 * replaces whatever was showing or pending. showDelayed posts the show on the main looper, so a
 * dismiss within the delay cancels it. bindActivity ties closing to a page's destruction, using
 * isOwnedBy to decide whether the current dialog belongs to that page.
 */
package com.melvenix.android.util;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 全局唯一的加载框: 同一时间只显示一个, 再次 show 时先关掉前一个
 */
public class LoadingDialogHelper {

    private static final LoadingDialogHelper INSTANCE = new LoadingDialogHelper();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    private Runnable pendingShow;
    /**
     * The context the dialog was shown with; after dismiss it is null, so no page owns a dialog.
     */
    private Context dialogContext;

    public static LoadingDialogHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 页面销毁时关闭其加载框
     */
    public void bindActivity(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner source) {
                // Only the dialog of the page being destroyed is closed; a dialog shown since then
                // by another page stays open.
                if (isOwnedBy(source)) {
                    dismiss();
                }
            }
        });
    }

    private boolean isOwnedBy(Object owner) {
        Context c = dialogContext;
        while (c != null) {
            if (c == owner) {
                return true;
            }
            // Walks down wrapped contexts, so a dialog shown with a theme wrapper around the
            // activity still counts as that activity's.
            c = c instanceof ContextWrapper ? ((ContextWrapper) c).getBaseContext() : null;
        }
        return false;
    }

    /**
     * 生成加载框, 不显示
     */
    public V9LoadingDialog createDialog(Context context, String message) {
        return new V9LoadingDialog(context, message);
    }

    public void show(Context context) {
        show(context, null, false, false);
    }

    public void show(Context context, String message) {
        show(context, message, false, false);
    }

    public void show(Context context, String message, boolean cancelable, boolean cancelOnTouchOutside) {
        // Dismissing first keeps the single-dialog rule and cancels a delayed show that would
        // otherwise appear later.
        dismiss();
        dialogContext = context;
        dialog = createDialog(context, message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }

    public void showLoading(Context context) {
        show(context);
    }

    public void showLoading(Context context, String message) {
        show(context, message);
    }

    public void showLoading(Context context, String message, boolean cancelable, boolean cancelOnTouchOutside) {
        show(context, message, cancelable, cancelOnTouchOutside);
    }

    public void showLoading(Context context, int messageRes, boolean cancelable, boolean cancelOnTouchOutside) {
        show(context, context.getString(messageRes), cancelable, cancelOnTouchOutside);
    }

    /**
     * delayMillis 内被 dismiss 的话不再显示
     */
    public void showDelayed(final Context context, final String message, final boolean cancelable,
                            final boolean cancelOnTouchOutside, long delayMillis) {
        dismiss();
        // Set before posting, so isOwnedBy already matches the page while the show is still
        // pending.
        dialogContext = context;
        pendingShow = new Runnable() {
            @Override
            public void run() {
                // Cleared before show, because show calls dismiss, which would otherwise try to
                // remove this runnable.
                pendingShow = null;
                show(context, message, cancelable, cancelOnTouchOutside);
            }
        };
        handler.postDelayed(pendingShow, delayMillis);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (pendingShow != null) {
            handler.removeCallbacks(pendingShow);
            pendingShow = null;
        }
        if (dialog != null) {
            try {
                // The exception is swallowed, so the fields below are still reset.
                dialog.dismiss();
            } catch (Exception e) {
                // 所在窗口已销毁
            }
            dialog = null;
        }
        dialogContext = null;
    }

    public void dismissLoading() {
        dismiss();
    }

    public void dismissDialog() {
        dismiss();
    }
}
