package com.melvenix.android.ui;

import android.app.Activity;

/**
 * 首页 Tab 中的 Fragment 接收宿主 Activity 的事件
 */
public interface FragmentAttachListener {

    void onActivityAttached(Activity activity);

    void onActivityDetached(Activity activity);

    /**
     * @return true 表示返回键已被处理
     */
    boolean onBackPressed();

    /**
     * 已选中的 Tab 再次被点击
     */
    default void refreshOnReselect(Activity activity) {
    }

    /**
     * 切换到此 Tab
     */
    default void onTabActivated(Activity activity) {
    }
}
