package com.galvonex.todonoticenew.data;

import com.galvonex.request.IProguardKeeper;

import java.util.List;

/**
 * 一页待办列表。
 */
public class TodoNoticeData2 implements IProguardKeeper {
    public List<TodoNoticeData> dataList;
}
