/*
 * Posts an empty JSON object to the logout path and hands the answer text to the listener
 * unparsed; it adds no parameters of its own.
 */
package com.galvonex.request;

import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

/**
 * 通知服务器注销当前登录
 */
public class LogoutRequest extends PureJSONRequest<String> {

    public LogoutRequest(Response.Listener<String> listener) {
        super(UrlUtils.getFullUrl("/gateway/oauth2/logout"), listener);
    }

    @Override
    public String getPureJSON() {
        return "{}";
    }

    @Override
    protected String parse(String data) {
        return data;
    }
}
