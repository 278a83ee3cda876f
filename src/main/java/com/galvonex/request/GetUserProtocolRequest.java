/*
 * Posts an empty object and maps isAgree, title and url from the answer into a UserProtocolInfo,
 * wrapped in a UserProtocolResult.
 */
package com.galvonex.request;

import com.galvonex.domain.UserProtocolInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前用户是否已同意最新的用户协议
 */
public class GetUserProtocolRequest extends PureJSONRequest<GetUserProtocolRequest.UserProtocolResult> {

    public GetUserProtocolRequest() {
        // No listener is passed, and this constructor does not accept one.
        super(UrlUtils.getFullUrl("/gateway/protocol/user/check"), null);
    }

    @Override
    public String getPureJSON() {
        return "{}";
    }

    @Override
    protected UserProtocolResult parse(String data) throws ParseException {
        try {
            JSONObject json = new JSONObject(data);
            UserProtocolInfo info = new UserProtocolInfo();
            // Missing keys fall back to false and empty strings, so an absent isAgree reads as not
            // agreed instead of failing the parse.
            info.isAgree = json.optBoolean("isAgree");
            info.title = json.optString("title");
            info.url = json.optString("url");
            UserProtocolResult result = new UserProtocolResult();
            result.protocolInfo = info;
            return result;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * A wrapper whose only field holds the parsed protocol info.
     */
    public static class UserProtocolResult {
        public UserProtocolInfo protocolInfo;
    }
}
