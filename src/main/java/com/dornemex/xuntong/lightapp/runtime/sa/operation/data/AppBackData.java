/*
 * Mutable holder; appId stays null until the sender assigns it.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

/**
 * 从应用返回时发给页面的数据：返回的应用 id
 */
public class AppBackData {
    public String appId;
}
