package com.galvonex.todonoticenew.request;

import com.google.gson.Gson;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取某个待办类型下的分类列表。
 */
public class TodoNoticeTagRequest extends PureJSONRequest<TodoNoticeTagResult> {
    /**
     * If the setters are never called, both ints stay 0, and 0 is what gets sent.
     */
    private int todoType;
    private int queryTodoType;

    public TodoNoticeTagRequest(Response.Listener<TodoNoticeTagResult> listener) {
        super(UrlUtils.buildUrl("/gateway/newtodo/tag/list"), listener);
    }

    public void setTodoType(int todoType) {
        this.todoType = todoType;
    }

    public void setQueryTodoType(int queryTodoType) {
        this.queryTodoType = queryTodoType;
    }

    @Override
    public String getPureJSON() throws JSONException {
        // Both keys are always present in the body, because ints are never dropped the way a null
        // is.
        return new JSONObject().put("todoType", todoType).put("queryTodoType", queryTodoType).toString();
    }

    @Override
    protected TodoNoticeTagResult parse(String data) throws ParseException {
        try {
            // Parse errors of any kind surface as ParseException, wrapping the original exception.
            return new Gson().fromJson(data, TodoNoticeTagResult.class);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
