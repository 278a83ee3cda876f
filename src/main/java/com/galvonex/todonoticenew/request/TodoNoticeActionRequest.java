package com.galvonex.todonoticenew.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置一条待办的状态：read 已读、deal 已处理、delete 删除，1 为是。
 */
public class TodoNoticeActionRequest extends PureJSONRequest<Void> {
    public String todosourceid;
    public int read;
    public int deal;
    public int delete;

    public TodoNoticeActionRequest(Response.Listener<Void> listener) {
        super(UrlUtils.buildUrl("/gateway/newtodo/todonotice/action"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("todosourceid", todosourceid);
        // Flags left unset go out as 0, so a request setting only read to 1 also sends deal 0 and
        // delete 0.
        json.put("read", read);
        json.put("deal", deal);
        json.put("delete", delete);
        return json.toString();
    }

    @Override
    protected Void parse(String data) throws ParseException {
        return null;
    }
}
