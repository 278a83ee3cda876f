/*
 * Custom title bar for mini app pages: it inflates its own layout, keeps references to the back,
 * home, title, more and close views plus a popup window, and exposes them through getters so the
 * caller can bind behaviour. Colour changes go through setNavigationBarColor. It paints the bar,
 * swaps the icon and text set through setNavigationStyle and, when hosted in an Activity, tints
 * the status bar to match.
 */
package com.galvonex.web.miniapp;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvenix.android.dailog.TitlePopupWindow;
import com.melvenix.android.ui.StartThrottle;
import com.mlfjnp.yzj.R;

public class MiniAppTitleBar extends FrameLayout {

    private View rootView;
    private ImageView backButton;
    private ImageView homeButton;
    private TextView titleView;
    private ImageView moreButton;
    private ImageView closeButton;
    private TitlePopupWindow popUpWindow;
    private Context context;

    public MiniAppTitleBar(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.titlebar_miniapp, this);
        // Only the code-built constructor sets full width and wrap-content height; the XML
        // constructor takes its size from the layout attributes.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initViews();
    }

    public MiniAppTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.titlebar_miniapp, this);
        initViews();
    }

    /**
     * Both constructors call this after inflating, since the lookups only find children once the
     * layout is attached to this frame.
     */
    private void initViews() {
        rootView = findViewById(R.id.rl_titlebar_root);
        backButton = findViewById(R.id.iv_back);
        homeButton = findViewById(R.id.iv_home);
        titleView = findViewById(R.id.tv_title);
        moreButton = findViewById(R.id.iv_more);
        closeButton = findViewById(R.id.iv_close);

        popUpWindow = new TitlePopupWindow(context, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, R.style.yzj_titlebar_pop_anim);
        // The status bar starts on the bg2 colour with the flag true; a Context that isn't an
        // Activity skips this, and setNavigationBarColor applies the same check.
        if (context instanceof Activity) {
            StartThrottle.applyStatusBarColorRes((Activity) context, R.color.bg2, true);
        }
    }

    public View getRlRoot() {
        return this.rootView;
    }

    public void setTitleRootBackgroundResource(int resid) {
        this.rootView.setBackgroundResource(resid);
    }

    public ImageView getIvBack() {
        return backButton;
    }

    public ImageView getIvHome() {
        return homeButton;
    }

    public TextView getTvTitle() {
        return titleView;
    }

    public ImageView getIvMore() {
        return moreButton;
    }

    public ImageView getIvClose() {
        return closeButton;
    }

    /**
     * The popup is created once per title bar and shared by every caller of this getter.
     */
    public TitlePopupWindow getPopUpWindow() {
        return popUpWindow;
    }

    public void setPopUpDismissListener(PopupWindow.OnDismissListener listener){
        popUpWindow.setOnDismissListener(listener);
    }

    public void setNavigationBarColor(boolean dark, int color) {
        rootView.setBackgroundColor(color);
        setNavigationStyle(dark);
        if (context instanceof Activity) {
            StartThrottle.applyStatusBarColor((Activity) context, color, dark);
        }
    }

    /**
     * dark true selects the fc1 text selector and the _dark icons, false the fc6 selector and the
     * _light icons; the background is left unchanged, so calling this alone changes only the
     * foreground.
     */
    public void setNavigationStyle(boolean dark) {
        if (dark) {
            titleView.setTextColor(context.getResources().getColorStateList(R.color.selector_text_fc1_fc1_50));
            backButton.setImageResource(R.drawable.vector_mini_title_back_dark);
            homeButton.setImageResource(R.drawable.vector_mini_title_homepage_dark);
            moreButton.setImageResource(R.drawable.vector_mini_title_more_dark);
            closeButton.setImageResource(R.drawable.vector_mini_title_close_dark);
        } else {
            titleView.setTextColor(context.getResources().getColorStateList(R.color.selector_text_fc6_fc6_50));
            backButton.setImageResource(R.drawable.vector_mini_title_back_light);
            homeButton.setImageResource(R.drawable.vector_mini_title_homepage_light);
            moreButton.setImageResource(R.drawable.vector_mini_title_more_light);
            closeButton.setImageResource(R.drawable.vector_mini_title_close_light);
        }
    }

}
