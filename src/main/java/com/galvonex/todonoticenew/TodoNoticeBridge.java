package com.galvonex.todonoticenew;

/**
 * 待办模块由宿主提供的桥接，经 TodoNoticeProvider 设置。
 */
public interface TodoNoticeBridge {
}
