/*
 * Finds speakers whose chat messages hit a keyword. Only word, page and count are sent, and the
 * reply goes to SearchResult.parse with the fixed type 230.
 */
package com.galvonex.search.groupchat.model.remote;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.search.entity.SearchResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天记录里命中关键字的发言人
 */
public class SearchChatRecordHitRequest extends PureJSONRequest<SearchResult> {
    public String word;
    public int page;
    public int count;

    public SearchChatRecordHitRequest() {
        super(UrlUtils.getFullUrl("xuntong/ecLite/convers/v2/text/searchHit"), null);
    }

    @Override
    public String getPureJSON() throws JSONException {
        // JSONObject.put leaves a null word out of the body, while page and count go out as 0 when
        // unset.
        JSONObject obj = new JSONObject();
        obj.put("word", word);
        obj.put("page", page);
        obj.put("count", count);
        return obj.toString();
    }

    @Override
    protected SearchResult parse(String jsonStr) throws ParseException {
        return SearchResult.parse(jsonStr, 230);
    }
}
