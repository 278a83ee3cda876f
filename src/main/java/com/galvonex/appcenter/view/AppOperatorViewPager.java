/*
 * ViewPager whose swipe paging can be switched off with setCanSlide(false). Both touch hooks then
 * return false, so the pager neither intercepts touches from its children nor consumes them
 * itself, while programmatic page changes still work.
 */
package com.galvonex.appcenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可关闭手势滑动的 ViewPager，关闭后只能通过 tab 切换页面
 */
public class AppOperatorViewPager extends ViewPager {

    private boolean canSlide = true;

    public AppOperatorViewPager(Context context) {
        super(context);
    }

    public AppOperatorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canSlide && super.onTouchEvent(ev);
    }
}
