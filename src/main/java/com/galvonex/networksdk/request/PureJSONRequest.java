/*
 * Sends the text of getPureJSON() as a UTF-8 JSON body. The constructor fixes the method to POST,
 * though setMethod on the base class can still change it.
 */
package com.galvonex.networksdk.request;

import com.galvonex.networksdk.network.Response;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;

/**
 * A POST whose body is the JSON text of getPureJSON().
 */
public abstract class PureJSONRequest<T> extends Request<T> {

    public PureJSONRequest(String url, Response.Listener<T> listener) {
        super(Method.POST, url, listener);
    }

    public abstract String getPureJSON() throws JSONException;

    @Override
    public String getBodyContentType() {
        return "application/json; charset=UTF-8";
    }

    @Override
    public byte[] getBody() throws Exception {
        // A JSONException from getPureJSON propagates out of getBody. A null string throws
        // NullPointerException.
        return getPureJSON().getBytes(StandardCharsets.UTF_8);
    }
}
