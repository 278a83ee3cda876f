package com.galvonex.search.other.model.remote;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.search.entity.AppSearchResult;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 当前用户可用的应用里按名称搜索
 */
public class SearchAppRequest extends PureJSONRequest<AppSearchResult> {
    public String eid;
    public String key;
    public int page;
    public int count;

    public SearchAppRequest(Response.Listener<AppSearchResult> listener) {
        super(UrlUtils.getFullUrl("gateway/appservice/search/userApp"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("eid", eid);
        obj.put("key", key);
        obj.put("page", page);
        obj.put("count", count);
        return obj.toString();
    }

    /**
     * 没有 list 时 list 为 null, 调用方据此报错
     */
    @Override
    protected AppSearchResult parse(String jsonStr) throws ParseException {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            AppSearchResult result = new AppSearchResult();
            result.hasMore = obj.optBoolean("hasMore");
            JSONArray array = obj.optJSONArray("list");
            if (array != null) {
                result.list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    result.list.add(AppEntity.parse(array.getJSONObject(i)));
                }
            }
            return result;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
