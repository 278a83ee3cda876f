/*
 * Asks the server whether the current user may install apps and reduces the reply to a single
 * Boolean. The request sends no parameters in its body, only the appkey and optional signature
 * headers added by getHeaders.
 */
package com.galvonex.newappcenter.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.android.service.IRuntimeService;
import com.galvonex.android.service.base.YzjServices;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HasAppAuthRequest extends PureJSONRequest<Boolean> {

    public HasAppAuthRequest(Response.Listener<Boolean> listener) {
        super(UrlUtils.getFullUrl("/openaccess/lightapp/isHasAppAuth"), listener);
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
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        // The body is always the empty object "{}".
        return object.toString();
    }

    @Override
    protected Boolean parse(String data) throws ParseException {
        try {
            //是否有应用安装权限
            JSONObject object = new JSONObject(data);
            // A reply without "isAppAuth" yields false, and optBoolean also accepts the string
            // "true" as true.
            return object.optBoolean("isAppAuth");
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

}
