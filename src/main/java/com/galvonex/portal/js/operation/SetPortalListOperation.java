/*
 * Handles a JS request that hands the app a portal list. It parses the request parameters into
 * SetPortalListData with Gson and passes the result to the registered PortalActionHandler on the
 * UI thread. It replies success only after the handler has run, so the page hears back once the
 * list is applied.
 */
package com.galvonex.portal.js.operation;

import android.app.Activity;

import com.melvenix.android.util.ResourceUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationContext;
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.AbstractOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonUtils;
import com.mlfjnp.yzj.R;
import com.galvonex.log.Logger;
import com.galvonex.web.debug.WebPortalLogger;
import com.galvonex.web.settings.WebSettingsManager;

/**
 * js要求设置身份列表数据，并等待APP上报结果。
 */
public class SetPortalListOperation extends AbstractOperation {

    public SetPortalListOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void handle(OperationContext context, final OperationResponse resp) throws Exception {
        if (WebSettingsManager.getInstance().isPortalLogFlagSet(2)) {
            WebPortalLogger.INSTANCE.logMessage("setPortalList", context.getParams().toString());
        }
        // Async reply; success is sent from the UI-thread runnable.
        resp.setAsync(true);

        final PortalActionHandler handler = getHandler(PortalActionHandler.class);
        // The handler check runs before parsing, so a missing handler throws even for a valid
        // payload.
        if (handler == null) {
            throw new com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException(
                    ResourceUtils.formatString(R.string.not_support_use, new Object[]{"setPortalList"}));
        }


        final SetPortalListData data = JsonUtils.getGson().fromJson(context.getParams().toString(), SetPortalListData.class);
        // A null parse result fails the request with a message, and the handler is not called.
        if (data == null) {
            resp.fail(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }

        Logger.d("OnSetPortalList", "dispose: " + data.toString());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handler.setPortalList(data);
                //异步调用，在数据设置到界面后，再返回
                resp.success(null);
            }
        });
    }
}
