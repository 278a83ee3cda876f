/*
 * Gives tab pages access to the home bottom bar's menu view and lets them show or hide its
 * divider.
 */
package com.melvenix.android.ui.homemain;

import android.view.View;

/**
 * 首页底部 Tab 栏的宿主
 */
public interface HomeTabHost {

    View getMenuView();

    void showTabDivider();

    void hideTabDivider();
}
