package com.dornemex.xuntong.lightapp.runtime.sa.operation.workbench;

/**
 * 页面询问工作台顶部留白；JsBridge 按此类型找到 PaddingProvider
 */
public class WorkBenchPaddingEvent {
}
