package com.melvenix.android.ui.homemain.menu;

/**
 * 首页底部页签的类型 (provisional: core writes this class)
 */
public enum MenuType {
    MESSAGE("message"),
    WORKBENCH("workbench"),
    APPLICATION("application"),
    CONTACTS("contacts"),
    FEED("feed"),
    ME("me"),
    ECOSYSTEM("ecosystem"),
    CLOUDDISK("clouddisk"),
    KNOWLEDGE("knowledge"),
    SCHEDULE("schedule"),
    WORKFLOW("workflow"),
    CUSTOM("custom"),
    MODULE("module");

    private final String staticKey;

    MenuType(String staticKey) {
        this.staticKey = staticKey;
    }

    /**
     * Fragment tag and module key of the tab.
     */
    public String getStaticKey() {
        return staticKey;
    }
}
