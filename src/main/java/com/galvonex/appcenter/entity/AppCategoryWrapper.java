/*
 * Immutable pairing of a category with the row type it is drawn as; AppCategoryFragment builds one
 * BOUTIQUE wrapper followed by NORMAL ones.
 */
package com.galvonex.appcenter.entity;

/**
 * 应用市场列表的一行：精品应用行或普通分类行
 */
public class AppCategoryWrapper {

    public enum ViewType {
        BOUTIQUE, NORMAL
    }

    private final AppCategory category;
    private final ViewType viewType;

    public AppCategoryWrapper(AppCategory category, ViewType viewType) {
        this.category = category;
        this.viewType = viewType;
    }

    public AppCategory getCategory() {
        return category;
    }

    public ViewType getViewType() {
        return viewType;
    }
}
