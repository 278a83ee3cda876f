/*
 * Passes the page's data string to a host Callback found by getHandler, either directly among the
 * callbacks or in a Map under Callback.class, then replies success with no data.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationContext;
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationResponse;

import org.json.JSONObject;

import java.util.Objects;

/**
 * 设置小程序关闭时回给打开者的数据，参数 data
 */
public class SetCallbackDataOperation extends AbstractOperation {

    public interface Callback {
        void onCallbackData(String data);
    }

    public SetCallbackDataOperation(Activity activity, Object... callbacks) {
        super(activity, callbacks);
    }

    @Override
    public void performOperation(OperationContext context, OperationResponse resp) throws Exception {
        // 宿主没有登记处理者时抛出，由 execute 作为失败回给页面
        final Callback callback = Objects.requireNonNull(getHandler(Callback.class), "not support");
        JSONObject params = context.getParams() == null ? new JSONObject() : context.getParams();
        // A missing data key, or null params, gives optString's empty string; the callback runs on
        // the calling thread.
        callback.onCallbackData(params.optString("data"));
        resp.success(null);
    }
}
