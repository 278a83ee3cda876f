/*
 * Registers the JS bridge service under the name JsBridgeUtil. newService ignores its context and
 * always hands back the same anonymous instance, and applyOptions does nothing.
 */
package com.galvonex.service.provider;

import android.app.Activity;
import android.content.Context;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.OperationFactory;
import com.galvonex.android.service.IJsBridgeService;
import com.galvonex.android.service.base.IYzjProvider;

public class JsBridgeProvider implements IYzjProvider<IJsBridgeService> {
    private IJsBridgeService mService = new IJsBridgeService() {
        // Passes the activity, operation name and varargs array straight to OperationFactory and
        // returns its result as a plain Object.
        @Override
        public Object createOperation(Activity activity, String operationName, Object... params) {
            return OperationFactory.createOperation(activity, operationName, params);
        }
    };

    @Override
    public IJsBridgeService newService(Context context) {
        return mService;
    }

    @Override
    public void applyOptions(Context context) {

    }

    @Override
    public String getServiceName() {
        return "JsBridgeUtil";
    }
}
