/*
 * Immutable holder of the JSON params of one JS call, kept as the reference passed in and not
 * validated.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.model;

import org.json.JSONObject;

/**
 * 一次 JS 调用的请求：调用方传来的参数
 */
public class OperationContext {

    private final JSONObject params;

    public OperationContext(JSONObject params) {
        this.params = params;
    }

    /**
     * JS 传入的参数，可能为 null
     */
    public JSONObject getParams() {
        return params;
    }
}
