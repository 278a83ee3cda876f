package com.dornemex.xuntong.lightapp.runtime.sa.operation;

/**
 * JS 桥操作，参数解析为 T（provisional：会议部分用到的最小版本）
 */
public abstract class BaseOperation<T> {
}
