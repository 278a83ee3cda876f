package com.galvonex.erp.event;

/**
 * 需要重新获取 ERP 信息
 */
public class ErpEvent {
}
