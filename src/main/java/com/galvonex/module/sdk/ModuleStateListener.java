/*
 * The empty default body lets implementers ignore state changes they do not need.
 */
package com.galvonex.module.sdk;

/**
 * 模块状态变化
 */
public interface ModuleStateListener {

    default void onModuleStateChanged(String moduleTag, int state) {
    }
}
