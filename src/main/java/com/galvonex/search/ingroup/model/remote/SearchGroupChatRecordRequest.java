/*
 * Posts a JSON body to the group chat-record search endpoint and turns the reply into a
 * SearchResult with plain Gson. The body is either a new empty object or the caller's object, and
 * put adds string fields to it.
 */
package com.galvonex.search.ingroup.model.remote;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.log.Logger;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.search.entity.SearchResult;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchGroupChatRecordRequest extends PureJSONRequest<SearchResult> {
    /**
     * The second constructor keeps the caller's object itself, so later put calls also change that
     * caller-owned object.
     */
    private JSONObject paramObj;

    public SearchGroupChatRecordRequest(Response.Callback<SearchResult> resultCallback) {
        super(UrlUtils.getFullUrl("xuntong/ecLite/convers/v2/text/searchInGroup"), resultCallback);
        paramObj = new JSONObject();
    }

    public SearchGroupChatRecordRequest(Response.Callback<SearchResult> resultCallback, JSONObject param) {
        super(UrlUtils.getFullUrl("xuntong/ecLite/convers/v2/text/searchInGroup"), resultCallback);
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
        Logger.d("asos", "SearchGroupChatRecordRequest getPureJSON: " + paramObj.toString());
        return paramObj.toString();
    }

    @Override
    protected SearchResult parse(String jsonStr) throws ParseException {
        try {
            // A null or empty reply yields a null result rather than an exception; any Gson
            // failure is wrapped in ParseException.
            if (TextUtils.isEmpty(jsonStr)) {
                return null;
            } else {
                return new Gson().fromJson(jsonStr, SearchResult.class);
            }
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
