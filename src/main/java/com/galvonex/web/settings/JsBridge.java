/*
 * Two-way channel between page script and native code. parse takes a page call and runs it,
 * registered host objects are what operations call back into, and onEvent pushes native events to
 * the page.
 */
package com.galvonex.web.settings;

import android.content.Intent;

import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.event.ViewPortCallback;
import com.galvonex.portal.js.operation.ConfigPortalOperation;
import com.galvonex.portal.js.operation.HeaderVisibilityHandler;
import com.galvonex.portal.js.operation.PortalActionHandler;

/**
 * 页面与原生之间的 JS 桥：页面的调用交给对应的操作，操作的应答和原生事件回给页面
 */
public interface JsBridge {

    /**
     * 处理页面发来的一次调用：{"method":..,"params":{..},"callbackId":..}
     */
    void parse(String data);

    /**
     * 登记交给操作的宿主回调
     */
    JsBridge registerHandlers(Object... handlers);

    /**
     * 按类型登记处理者，操作用 getHandler(type) 取出
     */
    JsBridge registerHandler(Class<?> type, Object handler);

    /**
     * 工作台的 portal 操作取用的三个宿主回调
     */
    void bindPortalListeners(PortalActionHandler setListener, HeaderVisibilityHandler changeListener,
                             ConfigPortalOperation.ConfigPortalCallback configCallback);

    /**
     * Sends the event under its enum name, in the same way as the string overload.
     */
    void onEvent(JsEvent event, Object data);

    void onEvent(String eventName, Object data);

    /**
     * Receives the page's resetViewPort call.
     */
    void setViewPortCallback(ViewPortCallback callback);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    /**
     * In JsBridgeImpl, replies and events stop after this call.
     */
    void release();

    interface JsBridgeListener {
        JsBridge getJsBridge();
    }
}
