package com.melvenix.android.ui.fragment;

/**
 * 作为首页一个 tab 显示的 Fragment
 */
public interface HomeTabFragment {

    /**
     * 滚动到通知处
     */
    void scrollToNotify();
}
