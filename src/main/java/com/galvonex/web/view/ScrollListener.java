package com.galvonex.web.view;

/**
 * Scroll of the web content.
 */
public interface ScrollListener {

    void onScrolled(int scrollY, int scrollX, int oldScrollY, int oldScrollX, int scrollRange);

    /**
     * Called by the web view from onScrollChanged(l, t, oldl, oldt). The web view does not report
     * a scroll range here, so 0 is passed on.
     */
    default void onScroll(int scrollY, int l, int t, int oldl, int oldt) {
        onScrolled(scrollY, l, oldt, oldl, 0);
    }

    /**
     * A view that reports its scrolling to a ScrollListener.
     */
    interface ScrollListenerAware {
        void setWebViewScrollChangedListener(ScrollListener listener);
    }
}
