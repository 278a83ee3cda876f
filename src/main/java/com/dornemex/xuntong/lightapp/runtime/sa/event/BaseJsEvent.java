/*
 * Holds a JsBridge set from outside; events sent before setJsBridge is called, or after it is set
 * to null, are dropped without error.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.event;

import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.galvonex.web.settings.JsBridge;

/**
 * 发给页面的一类事件：子类在 trigger 中把数据转成文本，经 sendEvent 交给所在页面的 JsBridge
 */
public abstract class BaseJsEvent<T> {

    private JsBridge jsBridge;

    public void setJsBridge(JsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    /**
     * Each subclass fixes T and decides which JsEvent it sends.
     */
    public abstract void trigger(T data);

    protected void sendEvent(JsEvent event, String data) {
        if (jsBridge != null) {
            jsBridge.onEvent(event, data);
        }
    }
}
