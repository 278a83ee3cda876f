/*
 * A pointing tip bubble whose whole content is one TextView built in the constructor. Tapping
 * outside it or on the text dismisses it. showAsDropDown adds the stored vertical offset to
 * whatever y offset the caller passes.
 */
package com.melvenix.android.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 指向某个控件的提示气泡，点击外部或气泡即关闭
 */
public class V10TipsPopWindow extends PopupWindow {

    public enum ShowType {
        SHOW_TITLE_ONLY
    }

    private final TextView titleView;
    /**
     * Added to yoff on every showAsDropDown call. It starts at 0, so set it before showing the
     * bubble.
     */
    private int verticalOffset;

    public V10TipsPopWindow(Activity activity, ShowType showType) {
        super(new TextView(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView = (TextView) getContentView();
        setOutsideTouchable(true);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setVerticalOffset(int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff + verticalOffset);
    }
}
