/*
 * Plain holder of a title string, which ShowMoreProvider binds into the tv_load_more view.
 */
package com.galvonex.contact.navorg.items;

/**
 * “查看更多”行
 */
public class OrganShowMoreViewItem {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
