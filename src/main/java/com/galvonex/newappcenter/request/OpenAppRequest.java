/*
 * Reports the opening of one app to the server, sending the app id with the user's open token. The
 * reply body is ignored: parse returns null, so the listener only learns that the call completed.
 */
package com.galvonex.newappcenter.request;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.emp.data.prefs.UserPrefs;
import com.galvonex.android.service.IRuntimeService;
import com.galvonex.android.service.base.YzjServices;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenAppRequest extends PureJSONRequest<Void> {
    /**
     * Must be set before sending; JSONObject.put drops the key when appId is null.
     */
    public String appId;

    public OpenAppRequest(Response.Listener<Void> listener) {
        super(UrlUtils.getFullUrl("/openaccess/lightapp/openApp"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("appId", appId);
        // The token is read from UserPrefs when the body is built, so the value current at send
        // time is used.
        object.put("token", UserPrefs.getInstance().getOpenToken());
        return object.toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        IRuntimeService runtimeService = (IRuntimeService) YzjServices.getInstance().getService("runtime");
        if (runtimeService != null) {
            headers.put("signature", runtimeService.headerSignature());
        }
        return headers;
    }

    @Override
    protected Void parse(String data) throws ParseException {
        return null;
    }
}
