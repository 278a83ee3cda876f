package com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice;

/**
 * 页面请求分享顶部问候语；JsBridge 按此类型找到 TopTextShareListener
 */
public class TopTextShareEvent {
}
