/*
 * Gson fills both lists by field name from the quick approval reply; absent keys leave them null.
 */
package com.galvonex.todonoticenew.data;

import com.galvonex.request.IProguardKeeper;

import java.util.List;

/**
 * 一键审批的结果：审批成功与失败的待办 id。
 */
public class QuickApprovalResult implements IProguardKeeper {
    public List<String> successIds;
    public List<String> failIds;
}
