/*
 * Detects the soft keyboard on each global layout pass by measuring how far the visible window
 * frame stops above the bottom of the root view. The singleton holds no state. Each watch call
 * adds its own listener with its own last height, so watching twice gives two independent
 * listeners.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.model;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出和收起：根布局可见区域比整体高度少出的部分即键盘高度
 */
public class SoftKeyboardWatcher {

    private static final SoftKeyboardWatcher INSTANCE = new SoftKeyboardWatcher();

    /**
     * 可见区域少于此比例的屏幕高度才算键盘弹出（排除导航栏等）
     */
    private static final float KEYBOARD_MIN_RATIO = 0.15f;

    public interface Listener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();

        void onKeyboardChanged();
    }

    public static SoftKeyboardWatcher getInstance() {
        return INSTANCE;
    }

    /**
     * @param notifyChange 键盘高度变化（仍在显示）时是否也回调 onKeyboardShown
     */
    public void watch(final View root, final Listener listener, final boolean notifyChange) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at 0, so the first pass that finds a tall enough gap reports onKeyboardShown.
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                int total = root.getRootView().getHeight();
                int height = total - rect.bottom;
                // Example: with a root height of 2000 the threshold is 300. A 120-pixel gap counts
                // as 0 (hidden), while an 800-pixel gap counts as a keyboard.
                if (height < total * KEYBOARD_MIN_RATIO) {
                    height = 0;
                }
                if (height == lastHeight) {
                    return;
                }
                int previous = lastHeight;
                lastHeight = height;
                if (height == 0) {
                    listener.onKeyboardHidden();
                } else if (previous == 0 || notifyChange) {
                    listener.onKeyboardShown(height);
                }
                listener.onKeyboardChanged();
            }
        });
    }
}
