/*
 * Holds a search key and its text as public strings that start out empty.
 */
package com.galvonex.search.home.event;

public class SearchTextEvent {
    public String key = "";
    public String text = "";

    public SearchTextEvent(String key, String text) {
        this.key = key;
        this.text = text;
    }
}
