/*
 * The empty default body lets implementers skip events they do not need.
 */
package com.galvonex.module.sdk;

import android.os.Bundle;

/**
 * 模块发出的事件
 */
public interface ModuleEventListener {

    default void onModuleEvent(String moduleTag, String event, Bundle data) {
    }
}
