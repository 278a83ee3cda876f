/*
 * A ViewPager whose swipe handling can be switched off with setScroll(false), and whose
 * one-argument setCurrentItem uses the smooth flag instead of always animating.
 */
package com.galvonex.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可关闭手势滑动的 ViewPager；smooth 控制 setCurrentItem 是否带动画
 */
public class NoScrollViewPager extends ViewPager {

    private boolean scroll = true;
    private boolean smooth = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scroll is false, both touch methods return false without calling super, so the
        // pager neither steals nor handles swipes.
        return scroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scroll && super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        // The two-argument setCurrentItem is not overridden and still uses its own flag.
        super.setCurrentItem(item, smooth);
    }
}
