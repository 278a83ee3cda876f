/*
 * Applies a numeric navigation-bar style through a NavigationStyleHandler that the host puts among
 * the callbacks in a Map keyed by SetStyle.class. Unlike with getHandler, a handler passed
 * directly is ignored.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.handler.NavigationStyleHandler;
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationContext;
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationResponse;

import java.util.Map;

/**
 * 设置导航栏样式，参数 style；处理者以 SetStyle 为键登记在桥上
 */
public class StyleOperation extends AbstractOperation {

    /**
     * 登记 NavigationStyleHandler 所用的键
     */
    public static final class SetStyle {
        /**
         * The private constructor means the class is only used as a Class key and is never
         * instantiated.
         */
        private SetStyle() {
        }
    }

    public StyleOperation(Activity activity, Object... callbacks) {
        super(activity, callbacks);
    }

    @Override
    public void performOperation(OperationContext context, OperationResponse resp) throws Exception {
        NavigationStyleHandler handler = null;
        // The loop doesn't stop at a match, so with several such maps the last one wins.
        for (Object callback : mCallbacks) {
            if (callback instanceof Map && ((Map<?, ?>) callback).get(SetStyle.class) instanceof NavigationStyleHandler) {
                handler = (NavigationStyleHandler) ((Map<?, ?>) callback).get(SetStyle.class);
            }
        }
        if (handler == null) {
            resp.fail("not support");
            return;
        }
        final NavigationStyleHandler styleHandler = handler;
        // Defaults to 1 through optInt's fallback when params are null or the key is missing or
        // not numeric.
        final int style = context.getParams() == null ? 1 : context.getParams().optInt("style", 1);
        runOnUiThread(() -> styleHandler.setStyle(style));
        resp.success(null);
    }
}
