package com.galvonex.search.home.event;

/**
 * 搜索框被清空
 */
public class EditClearEvent {
}
