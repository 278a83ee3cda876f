/*
 * A full-screen popup shown below an anchor. show first lets the subclass reset the state, then
 * makes taps outside the subclass's content root dismiss the popup.
 */
package com.galvonex.ui.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 铺满锚点下方的弹窗：点击内容根视图以外的区域时关闭，每次显示前由子类恢复初始状态
 */
public abstract class BasePopupWindow extends PopupWindow {

    protected final Activity activity;

    public BasePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 弹窗内容的根视图，点在它以外时关闭
     */
    protected abstract View getRootContentView();

    /**
     * 显示前恢复初始状态
     */
    protected abstract void onReset();

    public void show(View anchorView) {
        onReset();
        getContentView().setOnClickListener(v -> dismiss());
        // A clickable root consumes its own taps, so only taps on the content around it reach the
        // dismissing listener. A content view must already be set, or getContentView returns null
        // and this throws.
        getRootContentView().setClickable(true);
        showAsDropDown(anchorView);
    }
}
