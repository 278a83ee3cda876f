package com.galvonex.todonoticenew.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把某个类型下的全部待办标为已处理。
 */
public class TodoNoticeOneKeyDealRequest extends PureJSONRequest<Void> {
    private final int todoType;

    public TodoNoticeOneKeyDealRequest(int todoType, Response.Listener<Void> listener) {
        super(UrlUtils.buildUrl("/gateway/newtodo/todonotice/onekeydeal"), listener);
        this.todoType = todoType;
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject().put("todoType", todoType).toString();
    }

    @Override
    protected Void parse(String data) throws ParseException {
        // The body is ignored. The listener always receives null, so success can only be judged by
        // the listener being called.
        return null;
    }
}
