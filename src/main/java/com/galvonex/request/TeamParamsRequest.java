package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取当前企业的参数(公司设置)，结果交给 TeamSettings.applyServerConfig
 */
public class TeamParamsRequest extends PureJSONRequest<JSONObject> {

    public TeamParamsRequest(Response.Listener<JSONObject> listener) {
        super(UrlUtils.getFullUrl("/openaccess/newrest/getTeamParams"), listener);
    }

    @Override
    public String getPureJSON() {
        return "{}";
    }

    @Override
    protected JSONObject parse(String data) throws ParseException {
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
