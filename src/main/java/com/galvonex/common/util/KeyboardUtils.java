/*
 * Shows and hides the soft keyboard through InputMethodManager, and guesses from the window's
 * visible frame whether it is showing. Each alias forwards to hideKeyboard, showKeyboard or
 * isKeyboardShown, so changing one of those three changes all of its aliases.
 */
package com.galvonex.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的显示、隐藏与状态判断。各方法名为历史上的不同叫法，行为相同。
 */
public class KeyboardUtils {

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view's window token is used, so hiding still works.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    /**
     * 把焦点给当前获得焦点的输入框并弹出键盘
     */
    public static void showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Does nothing when no view has focus.
        if (view != null) {
            showKeyboard(activity, view);
        }
    }

    public static void showKeyboard(Context context, View view) {
        // Focus is requested first because the input method is shown for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showSoftKeyboard(Activity activity) {
        showKeyboard(activity);
    }

    public static void showSoftInput(EditText editText) {
        // Uses the EditText's own Context to reach the system service.
        showKeyboard(editText.getContext(), editText);
    }

    /**
     * 可见区域比窗口矮了四分之一以上即认为键盘在显示
     */
    public static boolean isKeyboardShown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        root.getWindowVisibleDisplayFrame(rect);
        int height = root.getHeight();
        // rect.bottom is the lowest visible pixel: height 2000 with bottom 1200 gives 800 > 500,
        // so shown, while bottom 1900 gives 100, not shown.
        return height - rect.bottom > height / 4;
    }

    public static boolean isKeyboardShowing(Activity activity) {
        return isKeyboardShown(activity);
    }

    public static boolean isSoftInputShown(Activity activity) {
        return isKeyboardShown(activity);
    }

    public static boolean isSoftInputShowing(Activity activity) {
        return isKeyboardShown(activity);
    }

    public static boolean isSoftInputVisible(Activity activity) {
        return isKeyboardShown(activity);
    }

    public static boolean isSoftKeyboardShowing(Activity activity) {
        return isKeyboardShown(activity);
    }
}
