/*
 * Plain holder of one title string, which DividerProvider binds into its tv_title view.
 */
package com.galvonex.contact.navorg.items;

/**
 * 分组标题行，type 为显示的标题（“同事”、“部门”）
 */
public class OrganHeaderViewItem {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
