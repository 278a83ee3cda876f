/*
 * Posted by SearchAppViewHolder.bindSection with the tapped section's searchType.
 */
package com.galvonex.search.home.event;

/**
 * 点击了某类结果的“更多”
 */
public class SearchItemMoreClickEvent {
    public int searchType;

    public SearchItemMoreClickEvent(int searchType) {
        this.searchType = searchType;
    }
}
