/*
 * Hands the page's url to a host Callback found by getHandler and turns its boolean into the
 * reply: true answers success and false answers failure.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationContext;
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationResponse;

import org.json.JSONObject;

import java.util.Objects;

/**
 * 设置小程序菜单中“帮助”打开的地址，参数 url；宿主不接受时回失败
 */
public class SetHelpUrlOperation extends AbstractOperation {

    public interface Callback {
        boolean onHelpUrl(String uri);
    }

    public SetHelpUrlOperation(Activity activity, Object... callbacks) {
        super(activity, callbacks);
    }

    @Override
    public void performOperation(OperationContext context, OperationResponse resp) throws Exception {
        // 宿主没有登记处理者时抛出，由 execute 作为失败回给页面
        final Callback callback = Objects.requireNonNull(getHandler(Callback.class), "not support");
        JSONObject params = context.getParams() == null ? new JSONObject() : context.getParams();
        // Runs on the calling thread, not the UI thread. A missing url arrives as an empty string,
        // so the callback decides whether that is accepted.
        if (callback.onHelpUrl(params.optString("url"))) {
            resp.success(null);
        } else {
            resp.fail("help url not accepted");
        }
    }
}
