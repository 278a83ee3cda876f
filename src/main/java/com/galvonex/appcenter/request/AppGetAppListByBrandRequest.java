/*
 * Posts a JSON body holding brandId to the getAppListByBrand endpoint and turns the reply into an
 * AppListResult. Callers set the public brandId field after construction and before the request is
 * sent, because getPureJSON reads the field when it builds the body.
 */
package com.galvonex.appcenter.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按品牌取应用列表
 */
public class AppGetAppListByBrandRequest extends PureJSONRequest<AppListResult> {

    public String brandId;

    public AppGetAppListByBrandRequest(Response.Listener<AppListResult> listener) {
        super(UrlUtils.getFullUrl("/openaccess/lightapp/getAppListByBrand"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("brandId", brandId);
        return object.toString();
    }

    @Override
    protected AppListResult parse(String data) throws ParseException {
        try {
            return AppListResult.parse(data);
        } catch (JSONException e) {
            // JSON errors are wrapped in the network SDK's ParseException, the exception type
            // parse declares.
            throw new ParseException(e);
        }
    }
}
