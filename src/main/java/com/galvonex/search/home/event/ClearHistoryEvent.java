package com.galvonex.search.home.event;

/**
 * 请求显示反馈弹窗
 */
public class ClearHistoryEvent {
}
