/*
 * Searches the apps available to the user. getPureJSON sends eid, key, page and count. parse
 * expects the reply to be a bare JSON array, turns each element into an AppEntity through
 * AppEntity.parse, and collects them into a new AppSearchResult list.
 */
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
     * 服务端一次答回全部应用的数组(与应用中心的搜索同一接口), 故没有下一页
     */
    @Override
    protected AppSearchResult parse(String jsonStr) throws ParseException {
        try {
            JSONArray array = new JSONArray(jsonStr);
            AppSearchResult result = new AppSearchResult();
            // The list is created even for an empty array, so callers get an empty list rather
            // than null.
            result.list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                result.list.add(AppEntity.parse(array.getJSONObject(i)));
            }
            return result;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
