/*
 * Process-wide static slot for one callback id; each set overwrites the previous value.
 */
package com.galvonex.framework.router;

/**
 * 当前路由跳转的回调 id, 交给不带回调参数的 scheme 处理
 */
public class RouterCallbackHolder {

    private static String callbackId;

    public static void setCallbackId(String id) {
        callbackId = id;
    }

    public static String getCallbackId() {
        return callbackId;
    }
}
