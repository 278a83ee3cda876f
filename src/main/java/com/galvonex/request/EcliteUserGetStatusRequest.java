/*
 * Sends a caller-supplied JSON string unchanged as the body and parses the answer into a
 * JSONObject. The protected constructor lets subclasses reuse this send-and-parse logic against
 * another path, as the set-status and team-params requests do.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取用户的一项状态，json 为 {"name":..}；结果如 {"mobilePush":true}
 */
public class EcliteUserGetStatusRequest extends PureJSONRequest<JSONObject> {
    private final String json;

    public EcliteUserGetStatusRequest(String json, Response.Listener<JSONObject> listener) {
        this("/openaccess/user/getStatus", json, listener);
    }

    protected EcliteUserGetStatusRequest(String path, String json, Response.Listener<JSONObject> listener) {
        super(UrlUtils.getFullUrl(path), listener);
        this.json = json;
    }

    @Override
    public String getPureJSON() {
        return json;
    }

    @Override
    protected JSONObject parse(String data) throws ParseException {
        try {
            // Answer text that is not a JSON object raises JSONException, which is reported as
            // ParseException.
            return new JSONObject(data);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
