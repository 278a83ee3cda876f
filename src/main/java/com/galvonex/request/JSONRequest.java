package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

/**
 * Posts a ready JSON text to a path on the server; the result is the data part as text. A null
 * body is sent as "{}".
 */
public class JSONRequest extends PureJSONRequest<String> {
    private final String json;

    public JSONRequest(String path, String json, Response.Listener<String> listener) {
        super(UrlUtils.getFullUrl(path), listener);
        this.json = json;
    }

    @Override
    public String getPureJSON() {
        return json == null ? "{}" : json;
    }

    @Override
    protected String parse(String data) throws ParseException {
        return data;
    }
}
