/*
 * Contract for switching back-key and exit interception on or off, each time handing over the
 * response that receives the event.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.handler;

import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationResponse;

/**
 * 页面拦截返回键与退出：开启后由 response 收到事件
 */
public interface BackEventHandler {

    void setBackIntercept(boolean isEnable, OperationResponse response);

    void setExitIntercept(boolean isEnable, OperationResponse response);
}
