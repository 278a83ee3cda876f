/*
 * Base for secondary screens that binds a title bar, sets status bar colours, unregisters an
 * event-bus subscriber on destroy, and closes the page on a rightward swipe from the left edge.
 * The title-bar entry points all record an Activity in barActivity and end in initTitleBar, which
 * binds from it and copies the inherited titleBar into both mTitleBar and topBar. onPostCreate
 * binds with this Activity only if nothing bound earlier. dispatchTouchEvent watches each gesture
 * from its down event, lets every event pass to the views, and consumes only the up event that
 * closes the page.
 */
package com.melvenix.android.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;

import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.EventBus;

/**
 * 带标题栏的二级页面: 从屏幕左边缘向右滑动可关闭页面.
 * 标题栏在 setContentView 之后由 initActionBar / setupTopBar / initStatusBar(Activity) 绑定,
 * 分别回调 initTitleBar / initTopBar / initTitle; 都没有调用时在 onPostCreate 中绑定
 */
public class SwipeBackActivity extends MelveNixFragmentActivity {

    /**
     * 手势须从左边缘这个宽度内开始, 单位 dp
     */
    private static final int EDGE_DP = 24;

    protected TitleBar mTitleBar;
    protected TitleBar topBar;

    /**
     * The Activity the title bar is bound from; it defaults to this page and is replaced by each
     * entry point before binding.
     */
    private Activity barActivity = this;
    private Object eventSubscriber;
    private boolean swipeBackEnabled = true;
    private boolean tracking;
    private float downX;
    private float downY;

    public void initActionBar(Activity activity) {
        barActivity = activity;
        initTitleBar();
    }

    public void initActionBar() {
        initActionBar(this);
    }

    public void setupTopBar(Activity activity) {
        barActivity = activity;
        initTopBar();
    }

    public void initStatusBar(Activity activity) {
        barActivity = activity;
        initTitle();
    }

    /**
     * 子类覆写时先调用 super, 之后 titleBar 可用
     */
    protected void initTitleBar() {
        bindTitleBar(barActivity);
        // Both fields point to the same bar, so subclasses can use either name.
        mTitleBar = titleBar;
        topBar = titleBar;
    }

    protected void initTopBar() {
        initTitleBar();
    }

    protected void initTitle() {
        initTitleBar();
    }

    /**
     * Binds the title bar from this page itself.
     */
    protected void initLayout() {
        initActionBar(this);
    }

    /**
     * 状态栏与标题栏同色, 图标用深色
     */
    protected void initStatusBar() {
        // Only a ColorDrawable has a single colour to copy; a gradient or image background leaves
        // the status bar as it was.
        if (titleBar != null && titleBar.getBackground() instanceof ColorDrawable) {
            StartThrottle.applyStatusBarColor(this, ((ColorDrawable) titleBar.getBackground()).getColor(), true);
        }
    }

    protected void setStatusBarColor(int colorRes) {
        StartThrottle.applyStatusBarColorRes(this, colorRes, true);
    }

    protected void setStatusBarBackground(int colorRes) {
        setStatusBarColor(colorRes);
    }

    /**
     * 页面窗口的底色（颜色资源）
     */
    protected void applyBackgroundColor(int colorRes) {
        // Paints the decor view, so the colour shows wherever the content does not cover it.
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(colorRes));
    }

    /**
     * 透明状态栏, 内容绘制到状态栏下方
     */
    protected void setTransStatusNoGPUWrapper() {
        StartThrottle.setFullScreenBar(this);
        // The transparent colour lets the content drawn under the bar show through.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 注册到 EventBus, 页面销毁时自动注销
     */
    protected void registerEventBus(Object subscriber) {
        // The subscriber is remembered so onDestroy can unregister it.
        eventSubscriber = subscriber;
        EventBus.register(subscriber);
    }

    public void setSwipeBackEnabled(boolean enabled) {
        swipeBackEnabled = enabled;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A bar bound in onCreate leaves titleBar set, so this fallback binds only for pages that
        // called no entry point, and never binds twice.
        if (titleBar == null) {
            initTitleBar();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (eventSubscriber != null) {
            // Cleared after unregistering so a second onDestroy call does not unregister again.
            EventBus.unregister(eventSubscriber);
            eventSubscriber = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With swipe-back off, no tracking happens and every event goes straight to the views.
        if (swipeBackEnabled) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    // Only a touch starting inside the edge strip can close the page: at density 3
                    // the strip is 72 px wide.
                    tracking = downX < EDGE_DP * getResources().getDisplayMetrics().density;
                    break;
                case MotionEvent.ACTION_UP:
                    // 横向滑过屏幕宽度的三分之一且以横向为主时关闭页面
                    float dx = ev.getX() - downX;
                    // On a 1080 px wide window, a swipe from x 50 to x 500 with 100 px of vertical
                    // movement closes the page, since 450 exceeds both 360 and 100.
                    boolean back = tracking && dx > getWindow().getDecorView().getWidth() / 3f
                            && dx > Math.abs(ev.getY() - downY);
                    tracking = false;
                    if (back) {
                        finish();
                        // Consuming the up event keeps the views from receiving it, so the swipe
                        // does not also count as a tap.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture must not close the page on a later up event.
                    tracking = false;
                    break;
            }
        }
        // Down and move events, and any up that does not close the page, still reach the views as
        // usual.
        return super.dispatchTouchEvent(ev);
    }
}
