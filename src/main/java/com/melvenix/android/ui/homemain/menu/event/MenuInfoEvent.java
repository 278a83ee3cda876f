package com.melvenix.android.ui.homemain.menu.event;

import com.melvenix.android.ui.homemain.menu.data.TabMenuItem;

import java.util.List;

/**
 * 页签菜单更新, posted on the default EventBus with the new menu.
 */
public class MenuInfoEvent {
    public final List<TabMenuItem> mMenuInfo;

    public MenuInfoEvent(List<TabMenuItem> menuInfo) {
        this.mMenuInfo = menuInfo;
    }
}
