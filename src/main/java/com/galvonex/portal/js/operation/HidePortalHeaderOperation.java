/*
 * Handles a JS request to hide the portal header. It looks up a HeaderVisibilityHandler, calls it
 * with false on the UI thread, and replies success afterwards.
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
 * 隐藏工作台顶部身份区域
 */
public class HidePortalHeaderOperation extends AbstractOperation {

    public HidePortalHeaderOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void handle(OperationContext context, final OperationResponse resp) throws Exception {
        // Parameters are logged only when portal log flag 2 is set.
        if (WebSettingsManager.getInstance().isPortalLogFlagSet(2)) {
            WebPortalLogger.INSTANCE.logMessage("hidePortalHeader", context.getParams().toString());
        }

        // Async reply, completed from the runnable once the header is hidden.
        resp.setAsync(true);
        final HeaderVisibilityHandler handler = getHandler(HeaderVisibilityHandler.class);
        // With no registered handler the call throws a not-supported error naming
        // hidePortalHeader.
        if (handler == null) {
            throw new com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException(
                    ResourceUtils.formatString(R.string.not_support_use, new Object[]{"hidePortalHeader"}));
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handler.setHeaderVisible(false);
                resp.success(null);
            }
        });
    }
}
