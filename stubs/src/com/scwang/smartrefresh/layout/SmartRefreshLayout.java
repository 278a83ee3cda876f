// Stand-in for SmartRefreshLayout 1.x: holds a RefreshHeader child above the content child. A
// downward drag while the content is at its top pulls the header (and the content, when header
// translation is on) at half the finger's distance; a release past the header's height starts a
// refresh and calls the OnRefreshListener, finishRefresh rebounds it. Load-more is not supported.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private RefreshHeader refreshHeader;
    private View refreshContent;
    private OnRefreshListener refreshListener;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableHeaderTranslationContent = true;
    private int reboundDuration = 300;
    private final int headerHeight;
    private final int maxDragHeight;
    private final int touchSlop;
    private float downY;
    private int spinner;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (100 * context.getResources().getDisplayMetrics().density);
        maxDragHeight = (int) (headerHeight * 2.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && refreshHeader == null) {
                refreshHeader = (RefreshHeader) child;
            } else if (refreshContent == null) {
                refreshContent = child;
            }
        }
        if (refreshHeader != null) {
            refreshHeader.getView().setTranslationY(-headerHeight);
            // The kernel handed to the header has no methods, whereas SmartRefreshLayout's kernel
            // lets a header drive the layout, for example asking it to move or finish.
            refreshHeader.onInitialized(new RefreshKernel() {
            }, headerHeight, maxDragHeight);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && enableRefresh && state == RefreshState.None
                && ev.getY() - downY > touchSlop
                && (refreshContent == null || !refreshContent.canScrollVertically(-1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return enableRefresh;
            case MotionEvent.ACTION_MOVE:
                if (state == RefreshState.Refreshing || state == RefreshState.RefreshFinish) {
                    return true;
                }
                int offset = (int) Math.min(maxDragHeight, Math.max(0, (event.getY() - downY) / 2));
                setState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                moveSpinner(offset, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (state == RefreshState.PullDownToRefresh) {
                    setState(RefreshState.None);
                    animSpinner(0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startRefresh() {
        // The state jumps straight from ReleaseToRefresh to Refreshing, and onReleased and
        // onStartAnimator fire together before the rebound. SmartRefreshLayout first passes
        // through a RefreshReleased state and starts the header's animator only once the spinner
        // has reached the header height, so a header here sees one state change fewer.
        setState(RefreshState.Refreshing);
        if (refreshHeader != null) {
            refreshHeader.onReleased(this, headerHeight, maxDragHeight);
            refreshHeader.onStartAnimator(this, headerHeight, maxDragHeight);
        }
        animSpinner(headerHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState != newState) {
            state = newState;
            if (refreshHeader != null) {
                refreshHeader.onStateChanged(this, oldState, newState);
            }
        }
    }

    private void moveSpinner(int offset, boolean isDragging) {
        spinner = offset;
        if (refreshHeader != null) {
            refreshHeader.getView().setTranslationY(offset - headerHeight);
            if (isDragging) {
                refreshHeader.onPulling(offset / (float) headerHeight, offset, headerHeight, maxDragHeight);
            } else {
                refreshHeader.onReleasing(offset / (float) headerHeight, offset, headerHeight, maxDragHeight);
            }
        }
        if (refreshContent != null && enableHeaderTranslationContent) {
            refreshContent.setTranslationY(offset);
        }
    }

    private void animSpinner(int target) {
        if (reboundDuration <= 0) {
            moveSpinner(target, false);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(reboundDuration);
        animator.addUpdateListener(animation -> moveSpinner((Integer) animation.getAnimatedValue(), false));
        animator.start();
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    /**
     * Load-more is not supported; the setting is accepted and ignored.
     */
    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        enableHeaderTranslationContent = enabled;
        return this;
    }

    @Override
    public RefreshLayout setReboundDuration(int duration) {
        reboundDuration = duration;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, final boolean success) {
        postDelayed(() -> {
            if (state != RefreshState.Refreshing) {
                return;
            }
            setState(RefreshState.RefreshFinish);
            int finishDuration = refreshHeader == null ? 0 : refreshHeader.onFinish(this, success);
            postDelayed(() -> {
                setState(RefreshState.None);
                animSpinner(0);
            }, finishDuration);
        }, delayed);
        return this;
    }
}
