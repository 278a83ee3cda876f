package com.galvonex.todonoticenew.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把一条待办移到“稍后处理”。
 */
public class TodoTransformLaterRequest extends PureJSONRequest<Void> {
    public String todosourceid;

    public TodoTransformLaterRequest(Response.Listener<Void> listener) {
        super(UrlUtils.buildUrl("/gateway/newtodo/todonotice/later"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject().put("todosourceid", todosourceid).toString();
    }

    @Override
    protected Void parse(String data) throws ParseException {
        // The data text is not read, so a listener gets null on success.
        return null;
    }
}
