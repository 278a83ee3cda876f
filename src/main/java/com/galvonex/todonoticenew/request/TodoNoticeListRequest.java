package com.galvonex.todonoticenew.request;

import com.google.gson.Gson;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.todonoticenew.data.TodoNoticeDataWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取一页待办。todoSourceId 为翻页的锚点（空为第一页），direction 为翻页方向。
 */
public class TodoNoticeListRequest extends PureJSONRequest<TodoNoticeDataWrapper> {
    public String appId;
    public int todoType;
    public String todoSourceId;
    public int direction;
    public int queryTodoType;
    public int order;

    /**
     * The endpoint path is fixed here, and the query comes only from the public fields that are
     * set before the request is sent.
     */
    public TodoNoticeListRequest(Response.Listener<TodoNoticeDataWrapper> listener) {
        super(UrlUtils.buildUrl("/gateway/newtodo/todonotice/list"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("appId", appId);
        json.put("todoType", todoType);
        json.put("todoSourceId", todoSourceId);
        json.put("direction", direction);
        json.put("queryTodoType", queryTodoType);
        json.put("order", order);
        return json.toString();
    }

    @Override
    protected TodoNoticeDataWrapper parse(String data) throws ParseException {
        try {
            // Any Gson failure, such as malformed JSON or a type mismatch, is wrapped in
            // ParseException for the network layer. A new Gson instance is made for each response.
            return new Gson().fromJson(data, TodoNoticeDataWrapper.class);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
