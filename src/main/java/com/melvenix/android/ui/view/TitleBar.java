/*
 * Toolbar that creates five single-line TextViews in code: left, title, right, close and pop-up.
 * It exposes setters for their text, icons, colors, visibility and click listeners. Each view is
 * placed by the gravity in its Toolbar.LayoutParams. The right button starts INVISIBLE, so it
 * keeps its space and the title stays centered, while the close and pop-up buttons start GONE.
 * setTitleBgColorAndStyle also tints the status bar when the bar sits directly in an Activity.
 */
package com.melvenix.android.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.galvonex.framework.common.R;

/**
 * 页面顶部标题栏: 左侧返回按钮, 居中标题, 右侧按钮. 作为 ActionBar 使用
 */
public class TitleBar extends Toolbar {

    private final TextView leftBtn;
    private final TextView titleView;
    private final TextView rightBtn;
    private final TextView closeBtn;
    private final TextView popUpBtn;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Zero content insets let the left button sit at the very edge instead of after Toolbar's
        // default start inset.
        setContentInsetsAbsolute(0, 0);
        leftBtn = addButton(Gravity.START | Gravity.CENTER_VERTICAL);
        titleView = addButton(Gravity.CENTER);
        // Only the title gets 17 sp; the buttons keep the default TextView size.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        rightBtn = addButton(Gravity.END | Gravity.CENTER_VERTICAL);
        // The shared framework id lets other code find this button with findViewById.
        rightBtn.setId(R.id.btn_right);
        // INVISIBLE rather than GONE, so the right side still takes space even while empty.
        rightBtn.setVisibility(View.INVISIBLE);
        // 网页的关闭按钮在返回按钮右侧, 弹出菜单按钮在右侧按钮左侧; 默认都不显示
        closeBtn = addButton(Gravity.START | Gravity.CENTER_VERTICAL);
        closeBtn.setVisibility(View.GONE);
        popUpBtn = addButton(Gravity.END | Gravity.CENTER_VERTICAL);
        popUpBtn.setVisibility(View.GONE);
    }

    /**
     * Full-height children make the text vertically centered in the bar and give the tap area the
     * bar's full height.
     */
    private TextView addButton(int gravity) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setSingleLine();
        addView(view, new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    /**
     * dark 为 true 时按钮与标题用深色文字, 用于浅色背景
     */
    public void setBtnStyleDark(boolean dark) {
        // Only the left, title and right views are recolored; the close and pop-up buttons keep
        // their own color.
        int color = dark ? Color.BLACK : Color.WHITE;
        leftBtn.setTextColor(color);
        titleView.setTextColor(color);
        rightBtn.setTextColor(color);
    }

    /**
     * 背景色与按钮风格; lightStatusBar 为 true 时状态栏同色且图标用深色
     */
    public void setTitleBgColorAndStyle(int colorRes, boolean btnStyleDark, boolean lightStatusBar) {
        // colorRes must be a color resource id. Passing a raw ARGB value makes
        // ContextCompat.getColor throw Resources.NotFoundException.
        int color = ContextCompat.getColor(getContext(), colorRes);
        setBackgroundColor(color);
        setBtnStyleDark(btnStyleDark);
        // Runs only when the bar's context is the Activity itself; a wrapped context such as a
        // ContextThemeWrapper skips the status bar step.
        if (lightStatusBar && getContext() instanceof Activity) {
            View decor = ((Activity) getContext()).getWindow().getDecorView();
            ((Activity) getContext()).getWindow().setStatusBarColor(color);
            // The flag is ORed into the existing ones. Passing false later does not clear a light
            // status bar set by an earlier call.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void setTopTitle(String title) {
        titleView.setText(title);
    }

    public void setTopTitle(int resId) {
        titleView.setText(resId);
    }

    /**
     * Takes a color resource id, not a color value.
     */
    public void setTopTextColor(int colorRes) {
        titleView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setLeftBtnIconAndText(int iconRes, String text) {
        setLeftBtnIcon(iconRes);
        leftBtn.setText(text);
    }

    public void setLeftBtnIcon(int iconRes) {
        // Puts the icon to the left of the text at its intrinsic size; 0 removes it.
        leftBtn.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

    public void setLeftBtnText(String text) {
        leftBtn.setText(text);
    }

    public void setLeftBtnText(int resId) {
        leftBtn.setText(resId);
    }

    public void setTopLeftClickListener(OnClickListener listener) {
        leftBtn.setOnClickListener(listener);
    }

    public void setTopRightClickListener(OnClickListener listener) {
        rightBtn.setOnClickListener(listener);
    }

    public TextView getTopRightBtn() {
        return rightBtn;
    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setRightBtnStatus(int visibility) {
        rightBtn.setVisibility(visibility);
    }

    /**
     * 设置文字即显示右侧按钮; 需隐藏的页面自行设置 INVISIBLE
     */
    public void setRightBtnText(String text) {
        // Clears any icon set by setRightBtnIcon, so the button shows only the text.
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        rightBtn.setText(text);
        rightBtn.setVisibility(View.VISIBLE);
    }

    public void setRightBtnText(int resId) {
        // Resolves the string first, then follows the same path, which also makes the button
        // visible.
        setRightBtnText(getContext().getString(resId));
    }

    /**
     * 右侧按钮只显示图标
     */
    public void setRightBtnIcon(int iconRes) {
        // Empties the text so that only the icon shows.
        rightBtn.setText("");
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        rightBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Takes a View visibility constant; the close button is GONE until set otherwise.
     */
    public void setBtnClose(int visibility) {
        closeBtn.setVisibility(visibility);
    }

    public void setPopUpBtnStatus(int visibility) {
        popUpBtn.setVisibility(visibility);
    }

    /**
     * Affects only the right button's clickability; the other buttons stay enabled.
     */
    public void setRightBtnEnable(boolean enable) {
        rightBtn.setEnabled(enable);
    }
}
