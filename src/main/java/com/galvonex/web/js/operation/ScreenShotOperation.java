/*
 * JS operation that turns screenshot reporting on or off. It passes the isOpen flag to a host
 * Callback found among the handlers given at construction.
 */
package com.galvonex.web.js.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationContext;
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.AbstractOperation;

/**
 * 开关截屏上报，参数 isOpen
 */
public class ScreenShotOperation extends AbstractOperation {

    public interface Callback {
        void onScreenShotEnabled(boolean isOpen);
    }

    public ScreenShotOperation(Activity activity, Object... callbacks) {
        super(activity, callbacks);
    }

    @Override
    public void performOperation(OperationContext context, OperationResponse resp) throws Exception {
        Callback callback = getHandler(Callback.class);
        // With no host Callback registered, the page gets "not support" and nothing changes.
        if (callback == null) {
            resp.fail("not support");
            return;
        }
        // Missing params or a missing isOpen both turn reporting off, since optBoolean defaults to
        // false.
        callback.onScreenShotEnabled(context.getParams() != null && context.getParams().optBoolean("isOpen"));
        resp.success(null);
    }
}
