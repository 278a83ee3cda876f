/*
 * Lists the kinds of home tabs; each carries a fixed key string that getStaticKey returns.
 */
package com.melvenix.android.ui.homemain.menu;

/**
 * 首页底部标签的类型; staticKey 是内置标签的模块 key, 也用作其 Fragment 的 tag
 */
public enum MenuType {
    /**
     * Keys differ from constant names in places, for example CONTACTS uses contact, so key lookups
     * must use the string.
     */
    MESSAGE("message"),
    CONTACTS("contact"),
    WORKBENCH("workbench"),
    APPLICATION("application"),
    FEED("feed"),
    ME("me"),
    WORKFLOW("workflow"),
    SCHEDULE("schedule"),
    KNOWLEDGE("knowledge"),
    ECOSYSTEM("ecosystem"),
    CLOUDDISK("clouddisk"),
    CUSTOM("custom"),
    MODULE("module");

    private final String staticKey;

    MenuType(String staticKey) {
        this.staticKey = staticKey;
    }

    public String getStaticKey() {
        return staticKey;
    }
}
