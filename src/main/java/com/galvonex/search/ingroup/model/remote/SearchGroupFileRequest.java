/*
 * Posts a caller-built JSON body to the group file search endpoint and parses the reply into a
 * SearchResult. Parsing differs from plain Gson: the reply is first checked as a JSON object, then
 * read by a Gson instance with custom adapters registered for the result and its nested types.
 */
package com.galvonex.search.ingroup.model.remote;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.log.Logger;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.search.util.GroupTypeAdapter;
import com.galvonex.search.util.RecMessageItemTypeAdapter;
import com.galvonex.search.util.SearchInfoTypeAdapter;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.entity.SearchMsgInfo;
import com.galvonex.search.entity.SearchResult;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchGroupFileRequest extends PureJSONRequest<SearchResult> {
    /**
     * Same reference as the constructor's param, so put calls also change the caller's JSONObject.
     */
    private JSONObject paramObj;

    public SearchGroupFileRequest(Response.Callback<SearchResult> resultCallback, JSONObject param) {
        super(UrlUtils.getFullUrl("xuntong/ecLite/convers/v2/fileInGroup/search.action"), resultCallback);
        paramObj = param;
    }

    public void put(String key, String value) {
        try {
            paramObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPureJSON() throws JSONException {
        Logger.d("asos", "SearchGroupFileRequest getPureJSON: " + paramObj.toString());
        return paramObj.toString();
    }

    @Override
    protected SearchResult parse(String jsonStr) throws ParseException {

        try {
            // A null or empty reply gives a null result instead of an error.
            if (TextUtils.isEmpty(jsonStr)) {
                return null;
            } else {
                // Round-tripping through JSONObject means a reply that is not a JSON object fails
                // here with JSONException, which the catch turns into ParseException.
                JSONObject jsonObj = new JSONObject(jsonStr);
                String jsonNew = jsonObj.toString();
                // A fresh builder is made on every parse. Registering adapters for SearchResult,
                // SearchInfo, SearchMsgInfo, Group and RecMessageItem makes Gson read those types
                // through the adapters instead of by reflection, including where they are nested
                // inside the result.
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(SearchResult.class, new SearchResult.Adapter(310));
                builder.registerTypeAdapter(SearchInfo.class, new SearchInfoTypeAdapter());
                builder.registerTypeAdapter(SearchMsgInfo.class, new SearchInfoTypeAdapter.SearchMsgInfoAdapter());
                builder.registerTypeAdapter(Group.class, new GroupTypeAdapter());
                builder.registerTypeAdapter(RecMessageItem.class, new RecMessageItemTypeAdapter());
                return builder.create().fromJson(jsonNew, SearchResult.class);
            }
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
