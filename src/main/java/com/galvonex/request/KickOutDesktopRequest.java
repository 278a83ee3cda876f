/*
 * Posts the given ids as a JSON array and passes the answer text through unparsed.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 让这些电脑端登录下线
 */
public class KickOutDesktopRequest extends PureJSONRequest<String> {
    private final List<String> openIds;

    public KickOutDesktopRequest(List<String> openIds, Response.Listener<String> listener) {
        super(UrlUtils.getFullUrl("/openaccess/user/kickOutDesktop"), listener);
        this.openIds = openIds;
    }

    @Override
    public String getPureJSON() throws JSONException {
        // The list is read when the body is built, not at construction. For ["x","y"] the body is
        // {"ids":["x","y"]}.
        return new JSONObject().put("ids", new JSONArray(openIds)).toString();
    }

    @Override
    protected String parse(String data) throws ParseException {
        return data;
    }
}
