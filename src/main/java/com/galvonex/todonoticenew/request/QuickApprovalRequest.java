package com.galvonex.todonoticenew.request;

import com.google.gson.Gson;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.todonoticenew.data.QuickApprovalResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 一键同意选中的审批待办。
 */
public class QuickApprovalRequest extends PureJSONRequest<QuickApprovalResult> {
    /**
     * Stored as passed and read only when the body is built.
     */
    private final List<String> todoSourceIds;

    public QuickApprovalRequest(List<String> todoSourceIds, Response.Listener<QuickApprovalResult> listener) {
        super(UrlUtils.buildUrl("/gateway/newtodo/approval/quick"), listener);
        this.todoSourceIds = todoSourceIds;
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject().put("todoSourceIds", new JSONArray(todoSourceIds)).toString();
    }

    @Override
    protected QuickApprovalResult parse(String data) throws ParseException {
        try {
            return new Gson().fromJson(data, QuickApprovalResult.class);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
