/*
 * Forwards the orientation string to a host Callback on the UI thread and replies success at once.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationContext;
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationResponse;

import org.json.JSONObject;

import java.util.Objects;

/**
 * 设置屏幕方向，参数 orientation：landscape、portrait 或 sensor
 */
public class SetOrientationOperation extends AbstractOperation {

    public interface Callback {
        void onOrientation(String orientation);
    }

    public SetOrientationOperation(Activity activity, Object... callbacks) {
        super(activity, callbacks);
    }

    @Override
    public void performOperation(OperationContext context, OperationResponse resp) throws Exception {
        // 宿主没有登记处理者时抛出，由 execute 作为失败回给页面
        final Callback callback = Objects.requireNonNull(getHandler(Callback.class), "not support");
        JSONObject params = context.getParams() == null ? new JSONObject() : context.getParams();
        // The value isn't checked here: any string, or an empty string when the key is absent,
        // reaches the callback unchanged.
        final String orientation = params.optString("orientation");
        runOnUiThread(() -> callback.onOrientation(orientation));
        // Sent before the posted callback has necessarily run, so success means the request was
        // handed over, not that the screen has rotated.
        resp.success(null);
    }
}
