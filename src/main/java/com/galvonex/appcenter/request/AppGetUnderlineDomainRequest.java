/*
 * Posts a JSON body holding appId to the getUnderlineDomainApps endpoint and parses the reply with
 * AppListResult.parse, in the same way as the brand request but keyed by app. The public appId
 * field has to be set before the request is sent, since getPureJSON reads it when building the
 * body.
 */
package com.galvonex.appcenter.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按开发者（appId）取其名下的应用列表
 */
public class AppGetUnderlineDomainRequest extends PureJSONRequest<AppListResult> {

    public String appId;

    public AppGetUnderlineDomainRequest(Response.Listener<AppListResult> listener) {
        super(UrlUtils.getFullUrl("/openaccess/lightapp/getUnderlineDomainApps"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("appId", appId);
        return object.toString();
    }

    @Override
    protected AppListResult parse(String data) throws ParseException {
        try {
            return AppListResult.parse(data);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
