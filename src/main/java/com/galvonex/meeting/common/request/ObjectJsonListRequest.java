/*
 * Request whose response body is a JSON array, parsed with Gson into a List using the element type
 * captured by a TypeToken.
 */
package com.galvonex.meeting.common.request;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.GsonHolder;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;

import java.lang.reflect.Type;
import java.util.List;

/**
 * list返回的json请求
 */

public class ObjectJsonListRequest<T> extends ObjectJsonRequest<List<T>> {
    private Type type;

    public ObjectJsonListRequest(String url, Response.Listener<List<T>> listener
            , Object requestObject, TypeToken token) {
        // Passes null as the class so the parent's single-object parsing is not used; parse below
        // replaces it.
        super(url, listener, requestObject, null);
        type = token.getType();
    }

    @Override
    protected List<T> parse(String jsonString) throws ParseException {
        try {
            List<T> ts = GsonHolder.getGson().fromJson(jsonString, type);
            // Gson returns null for an empty body, which is reported as a ParseException rather
            // than an empty list.
            if (ts == null) {
                throw new ParseException(new Throwable());
            }
            return ts;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw new ParseException(e.getCause());
        }
    }


}
