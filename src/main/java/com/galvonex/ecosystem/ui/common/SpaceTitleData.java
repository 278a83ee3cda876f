/*
 * Immutable list row that holds only a group title for display.
 */
package com.galvonex.ecosystem.ui.common;

/**
 * 空间内的分组标题行
 */
public class SpaceTitleData extends AbsSpaceItemView {

    private final String title;

    public SpaceTitleData(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
