/*
 * Collects the outcome of one JS call and sends it once through JsCallback as a JSON string.
 * success, onSuccess and onResult all go through send with success true, fail records the error
 * first, and complete builds the object from the current fields. async and handled are flags for
 * callers to set and read; sending ignores them.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次 JS 调用的应答。结果以 {"success":..,"error":..,"data":..} 回调给 JS，每次调用只回调一次。
 * 同步操作（非 async）在 execute 返回后由桥调用 complete()；异步操作自行调用 complete/success/fail。
 */
public class OperationResponse {

    /**
     * 把应答交回 JS 侧
     */
    public interface JsCallback {
        void callback(String callbackId, String result);
    }

    private final String callbackId;
    private final JsCallback jsCallback;
    private boolean async;
    private boolean handled;
    private boolean sent;
    /** 没有失败的调用即成功（同步操作不另行设置） */
    private boolean success = true;
    private String error;
    private JSONObject data;

    public OperationResponse(String callbackId, JsCallback jsCallback) {
        this.callbackId = callbackId;
        this.jsCallback = jsCallback;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    public boolean isAsync() {
        return async;
    }

    /**
     * 操作已接手本次调用
     */
    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public boolean isHandled() {
        return handled;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void success(JSONObject data) {
        send(data, true);
    }

    public void onSuccess(JSONObject data) {
        send(data, true);
    }

    public void onResult(JSONObject data) {
        send(data, true);
    }

    public void fail(String error) {
        // The error is stored before send so complete includes it; data goes out as an empty
        // object.
        this.error = error;
        send(null, false);
    }

    public void send(JSONObject data, boolean success) {
        // Overwrites data and success but leaves error as it is, so an error set earlier is still
        // sent.
        this.data = data;
        this.success = success;
        complete();
    }

    /**
     * 按当前的 success/error/data 回调 JS，已回调过则忽略
     */
    public void complete() {
        // A second call returns here, so success or fail after the first send may change fields
        // but sends nothing.
        if (sent) {
            return;
        }
        // Set before building and calling back, so even if jsCallback throws, no later call sends
        // again.
        sent = true;
        JSONObject result = new JSONObject();
        try {
            result.put("success", success);
            // Null error and data become an empty string and an empty object, so success(null)
            // sends success true, error "" and data {}.
            result.put("error", error == null ? "" : error);
            result.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException e) {
            // Only logged; the object built so far is still sent.
            e.printStackTrace();
        }
        // The callbackId given at construction tells JS which call this answers.
        jsCallback.callback(callbackId, result.toString());
    }
}
