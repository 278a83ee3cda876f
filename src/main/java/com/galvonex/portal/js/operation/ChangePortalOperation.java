/*
 * Handles a JS request to switch portals. It reads portalId from the request parameters, passes it
 * to the registered PortalActionHandler on the UI thread, and then reports success.
 */
package com.galvonex.portal.js.operation;

import android.app.Activity;

import com.melvenix.android.util.ResourceUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationContext;
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.AbstractOperation;
import com.mlfjnp.yzj.R;
import com.galvonex.web.debug.WebPortalLogger;
import com.galvonex.web.settings.WebSettingsManager;

/**
 * js执行切换身份。
 */
public class ChangePortalOperation extends AbstractOperation {

    public ChangePortalOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void handle(OperationContext context, final OperationResponse resp) throws Exception {
        // Request params are logged only when portal log flag 2 is set.
        if (WebSettingsManager.getInstance().isPortalLogFlagSet(2)) {
            WebPortalLogger.INSTANCE.logMessage("changePortal", context.getParams().toString());
        }
        // Marks the reply as sent later, since success is only called from the UI-thread runnable.
        resp.setAsync(true);

        final PortalActionHandler handler = getHandler(PortalActionHandler.class);
        // Without a handler the call fails by exception, with a not-supported message naming the
        // method.
        if (handler == null) {
            throw new com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException(
                    ResourceUtils.formatString(R.string.not_support_use, new Object[]{"changePortal"}));
        }

        final String portalId = context.getParams().optString("portalId");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handler.changePortal(portalId);
                resp.success(null);
            }
        });
    }
}
