/*
 * Fixed set of event kinds that native code sends to JS through BaseJsEvent.sendEvent.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common;

/**
 * 原生发给 JS 的事件
 */
public enum JsEvent {
    APP_BACK,
    CARD_UPDATE,
    SCROLL_TO_NOTIFY,
    TITLE_DOUBLE_CLICK,
    WORK_BENCH_COMMON_APP_CHANGE,
    WORK_BENCH_PORTAL_CHANGE
}
