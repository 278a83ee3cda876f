/*
 * Immutable description of one emotion tab: its kind, its items, the prefix for image paths and
 * its tab icon.
 */
package com.melvenix.android.data.dataset;

import java.util.List;

/**
 * 一组表情, 即表情面板的一个标签页. type: 0 内置表情, 1 自定义表情, 2 表情包
 */
public class EmotionDataSet {

    private final int type;
    /**
     * The element type is not fixed here; readers cast each item to the class they expect for this
     * set's type.
     */
    private final List<?> items;
    /** 图片地址的前缀 */
    private final String baseUrl;
    /** 标签图标: 内置与自定义表情用资源, 表情包用地址 */
    private final int iconResource;
    /**
     * Used for the emotion pack tab, where the icon is loaded from an address rather than from a
     * resource.
     */
    private final String iconUrl;

    public EmotionDataSet(int type, List<?> items, String baseUrl, int iconResource, String iconUrl) {
        this.type = type;
        this.items = items;
        this.baseUrl = baseUrl;
        this.iconResource = iconResource;
        this.iconUrl = iconUrl;
    }

    public int getType() {
        return type;
    }

    public List<?> getItems() {
        return items;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getIconResource() {
        return iconResource;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
