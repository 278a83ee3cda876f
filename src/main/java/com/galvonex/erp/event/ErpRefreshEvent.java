package com.galvonex.erp.event;

/**
 * ERP 数据有变化，工作台重新加载常用应用
 */
public class ErpRefreshEvent {
}
