/*
 * Covers listener registration only; Module implements it, and ModuleManager stores modules under
 * this type.
 */
package com.galvonex.module.sdk;

/**
 * 宿主持有的模块句柄, 用于监听模块的事件和状态
 */
public interface ModuleHandle {

    void addEventListener(ModuleEventListener listener);

    void addStateListener(ModuleStateListener listener);

    void removeEventListener(ModuleEventListener listener);

    void removeStateListener(ModuleStateListener listener);
}
