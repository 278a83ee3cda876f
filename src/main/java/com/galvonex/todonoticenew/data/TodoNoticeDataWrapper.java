package com.galvonex.todonoticenew.data;

/**
 * 通知中心接口返回的一页待办列表。
 */
public class TodoNoticeDataWrapper extends TodoNoticeData2 {
}
