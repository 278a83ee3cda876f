/*
 * Searches groups with a body built key by key. Callers use the typed put overloads before the
 * request is sent, and each one forwards to a single private put that writes into paramObj.
 * getPureJSON returns that object as text. parse uses a Gson instance with GroupTypeAdapter
 * registered for Group, so group entries inside GroupSearchResult are read by that adapter.
 */
package com.galvonex.search.groupchat.model.remote;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.search.entity.GroupSearchResult;
import com.galvonex.search.util.GroupTypeAdapter;
import com.dornemex.eas.eclite.model.Group;
import com.google.gson.GsonBuilder;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组搜索, 参数由 put 逐个放进请求体
 */
public class SearchGroupRequest extends PureJSONRequest<GroupSearchResult> {
    /**
     * Holds every parameter for the life of the request; putting the same key twice keeps the
     * later value.
     */
    private final JSONObject paramObj = new JSONObject();

    public SearchGroupRequest(Response.Listener<GroupSearchResult> listener) {
        super(UrlUtils.getFullUrl("xuntong/ecLite/group/search"), listener);
    }

    public void put(String key, int value) {
        put(key, (Object) value);
    }

    public void put(String key, String value) {
        put(key, (Object) value);
    }

    public void put(String key, JSONObject value) {
        put(key, (Object) value);
    }

    /**
     * A JSONException from paramObj.put is printed and not rethrown, so that key is just missing
     * from the body.
     */
    private void put(String key, Object value) {
        try {
            paramObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPureJSON() throws JSONException {
        return paramObj.toString();
    }

    @Override
    protected GroupSearchResult parse(String jsonStr) throws ParseException {
        try {
            return new GsonBuilder().registerTypeAdapter(Group.class, new GroupTypeAdapter()).create()
                    .fromJson(jsonStr, GroupSearchResult.class);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
