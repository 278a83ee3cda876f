// Stand-in for TwinklingRefreshLayout: holds one scrolling child. A downward drag while the child
// is at its top starts a refresh, an upward drag while it is at its bottom starts a load-more;
// each calls the listener and lasts until finishRefreshing / finishLoadmore.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private final int dragDistance;
    private float downY;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    public void startRefresh() {
        if (refreshing || !enableRefresh) {
            return;
        }
        refreshing = true;
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void startLoadMore() {
        if (loadingMore || !enableLoadmore) {
            return;
        }
        loadingMore = true;
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    public void finishRefreshing() {
        refreshing = false;
    }

    public void finishLoadmore() {
        loadingMore = false;
    }

    /**
     * This stub judges the gesture only when the finger lifts and moves nothing on screen while
     * dragging: no header or footer is shown and the child is not translated.
     * TwinklingRefreshLayout, by contrast, pulls the content and shows its header or footer during
     * the drag and animates them back after finishRefreshing or finishLoadmore.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            View child = getChildCount() > 0 ? getChildAt(0) : null;
            float dy = ev.getY() - downY;
            if (dy > dragDistance && (child == null || !child.canScrollVertically(-1))) {
                startRefresh();
            } else if (dy < -dragDistance && (child == null || !child.canScrollVertically(1))) {
                startLoadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
