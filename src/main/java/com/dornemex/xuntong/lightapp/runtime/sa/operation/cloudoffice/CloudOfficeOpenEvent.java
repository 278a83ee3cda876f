package com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice;

/**
 * 页面通知云办公已打开；JsBridge 按此类型找到 CloudOfficeListener
 */
public class CloudOfficeOpenEvent {
}
