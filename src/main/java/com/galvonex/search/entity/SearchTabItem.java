/*
 * A tab entry for the tab layout that has a title and no icons.
 */
package com.galvonex.search.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 只有标题、没有图标的页签
 */
public class SearchTabItem implements CustomTabEntity {

    private final String title;

    public SearchTabItem(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        // Both icon getters return 0, meaning no icon.
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
