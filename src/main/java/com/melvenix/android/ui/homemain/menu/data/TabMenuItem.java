package com.melvenix.android.ui.homemain.menu.data;

import com.melvenix.android.ui.homemain.menu.MenuType;

/**
 * 首页底部的一个页签. menuType is null for an item of a type this version does not know.
 */
public class TabMenuItem {
    public MenuType menuType;
    public String title;
    private String key;
    private String appId;
    private boolean preload;

    public TabMenuItem(MenuType menuType, String title) {
        this.menuType = menuType;
        this.title = title;
        this.key = menuType != null ? menuType.getStaticKey() : null;
    }

    /**
     * Key of the module behind a MODULE tab; the type's own key otherwise.
     */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Light app shown by a CUSTOM tab.
     */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * A CUSTOM tab whose page is loaded before it is first shown.
     */
    public boolean isPreload() {
        return preload;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }
}
