/*
 * Gson fills dataList by name; the fragment shows a null list as empty.
 */
package com.galvonex.todonoticenew.data;

import com.galvonex.request.IProguardKeeper;

import java.util.List;

/**
 * 一页待办列表：待办列表接口的返回，也是通知中心接口返回中的一页。
 */
public class TodoNoticeDataWrapper implements IProguardKeeper {
    public List<TodoNoticeData> dataList;
}
