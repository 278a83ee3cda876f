/*
 * Looks up the customer-service public account settings for one app id and maps the reply into a
 * CsPubAppInfo. Callers set the public appId, and optionally type, before sending. getHeaders adds
 * a fixed appkey and, when a runtime service is registered, a signature header.
 */
package com.galvonex.newappcenter.request;

import android.text.TextUtils;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.CsPubAppInfo;
import com.galvonex.android.service.IRuntimeService;
import com.galvonex.android.service.base.YzjServices;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppGetCsPubByAppidRequest extends PureJSONRequest<CsPubAppInfo> {

    public String appId;
    public String type = null;

    public AppGetCsPubByAppidRequest(Response.Listener<CsPubAppInfo> listener) {
        super(UrlUtils.getFullUrl("/openaccess/lightapp/getCsPubByAppid"), listener);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        // The signature is optional: if no service is registered under "runtime", the request goes
        // out with only the appkey header added.
        IRuntimeService runtimeService = (IRuntimeService) YzjServices.getInstance().getService("runtime");
        if (runtimeService != null) {
            headers.put("signature", runtimeService.headerSignature());
        }
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("appId", appId);
        // type is sent only when it is non-null and non-empty; otherwise the body holds appId
        // alone.
        if (!TextUtils.isEmpty(type)) {
            object.put("type", type);
        }
        return object.toString();
    }

    @Override
    protected CsPubAppInfo parse(String data) throws ParseException {
        try {
            CsPubAppInfo appInfo = new CsPubAppInfo();
            JSONObject object = new JSONObject(data);
            appInfo.fSerPubID = object.optString("fSerPubID");
            appInfo.fUseService = object.optInt("fUseService");
            // The server key "fEventData" goes into the field eventData, while every other key
            // here matches its field name. optBoolean gives false for a missing "fConfig".
            appInfo.eventData = object.optString("fEventData");
            appInfo.fConfig = object.optBoolean("fConfig");
            appInfo.fSerPubKey = object.optString("fSerPubKey");
            return appInfo;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

}
