/*
 * Reports which group a user opened from search results: the search text, the user, the group and
 * the row index go into a JSON body. The index is an int, so it is always present in the body.
 */
package com.galvonex.search.groupchat.model.remote;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报搜索结果里被点开的群组及其位置
 */
public class GroupSelectReportRequest extends PureJSONRequest<Boolean> {
    public String criteria;
    public String userId;
    public String groupId;
    public int index;

    public GroupSelectReportRequest(Response.Listener<Boolean> listener) {
        super(UrlUtils.getFullUrl("xuntong/ecLite/group/search/report"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("criteria", criteria);
        obj.put("userId", userId);
        obj.put("groupId", groupId);
        obj.put("index", index);
        return obj.toString();
    }

    @Override
    protected Boolean parse(String jsonStr) throws ParseException {
        // The reply body is never read, so any response that reaches parse yields true.
        return true;
    }
}
