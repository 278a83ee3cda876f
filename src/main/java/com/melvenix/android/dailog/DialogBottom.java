/*
 * Bottom-sheet style dialog built in code. showItems makes one centred text row per string
 * resource in a vertical list, fills the width and pins the window to the bottom, then shows it. A
 * tap reports that row's resource id.
 */
package com.melvenix.android.dailog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 从底部弹出的选项列表, 每项是一个字符串资源, 点击时回调该字符串的资源 id
 */
public class DialogBottom extends Dialog {

    public interface OnItemStrClickListener {
        void onItemStrClick(int strId);
    }

    public DialogBottom(Activity activity) {
        super(activity);
        // Must run before any content is set, since window features cannot be requested after
        // that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void showItems(List<Integer> strIds, final OnItemStrClickListener listener) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels; at density 2.0 this is 32px, truncated toward zero.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        for (final Integer strId : strIds) {
            TextView item = new TextView(getContext());
            item.setText(strId);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the resource id, not the text; the dialog stays open unless the
                    // listener dismisses it.
                    listener.onItemStrClick(strId);
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Window gravity and size are set after the content, then the dialog is shown.
        setContentView(list);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        show();
    }
}
