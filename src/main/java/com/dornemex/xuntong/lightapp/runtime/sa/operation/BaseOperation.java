/*
 * Adds a typed host callback to AbstractOperation. handle checks isSupported, then finds the first
 * callback that is an instance of getCallbackClass and passes it, or null, to the three-argument
 * handle.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationContext;
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationResponse;

/**
 * 带类型回调的操作：从宿主传入的回调中取出 T 类型的一个，交给 handle
 */
public abstract class BaseOperation<T> extends AbstractOperation {

    public BaseOperation(Activity activity, Object... callbacks) {
        super(activity, callbacks);
    }

    /**
     * Defaults to getDataClass, which returns null; a subclass must override one of them, or
     * findCallback always yields null.
     */
    protected Class<T> getCallbackClass() {
        return getDataClass();
    }

    protected Class<T> getDataClass() {
        return null;
    }

    protected boolean isSupported() {
        return true;
    }

    /**
     * 不支持时回失败；宿主没有传入 T 时 handle 收到 null
     */
    @Override
    public void handle(OperationContext context, OperationResponse resp) throws Exception {
        if (!isSupported()) {
            resp.fail("not supported");
            return;
        }
        handle(context, resp, findCallback());
    }

    public abstract void handle(OperationContext context, OperationResponse resp, T callback) throws Exception;

    private T findCallback() {
        Class<T> clazz = getCallbackClass();
        // Unlike getHandler, this does not look inside Map elements.
        if (clazz != null && mCallbacks != null) {
            for (Object callback : mCallbacks) {
                if (clazz.isInstance(callback)) {
                    return clazz.cast(callback);
                }
            }
        }
        return null;
    }
}
