/*
 * Sends one JSON object, filled by setParams, as the raw body, and reads back a token and its
 * lifetime. setParams has to run before the body is taken, because getPureJSON only serializes
 * whatever params holds at that moment.
 */
package com.galvonex.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用开放 token 换取当前用户的 user token
 */
public class AuthTokenRequest extends PureJSONRequest<AuthTokenRequest.AuthTokenResult> {

    private final JSONObject params = new JSONObject();

    public AuthTokenRequest(Response.Listener<AuthTokenResult> listener) {
        super(UrlUtils.getFullUrl("/gateway/oauth2/user/token"), listener);
    }

    public void setParams(String openToken, String envId, String deviceId, String appId) {
        try {
            // Each put returns the same object, so the chain fills all four keys. In org.json a
            // null value removes that key rather than storing null.
            params.put("openToken", openToken).put("envId", envId).put("deviceId", deviceId).put("appId", appId);
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked and callers need no try block.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String getPureJSON() {
        return params.toString();
    }

    @Override
    protected AuthTokenResult parse(String data) throws ParseException {
        try {
            JSONObject json = new JSONObject(data);
            AuthTokenResult result = new AuthTokenResult();
            // optString and optLong fall back to an empty string and 0 when a key is absent, so a
            // missing field does not fail the parse.
            result.userToken = json.optString("userToken");
            result.expiresIn = json.optLong("expiresIn");
            return result;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    public static class AuthTokenResult {
        public String userToken;
        public long expiresIn;
    }
}
