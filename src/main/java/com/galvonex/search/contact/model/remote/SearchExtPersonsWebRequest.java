/*
 * Sends a keyword search for external friends with a begin offset and a page size, and parses the
 * reply into a SearchResult. The setters fill the body fields before sending, and unset ints are
 * sent as 0. Every item is tagged with type 140.
 */
package com.galvonex.search.contact.model.remote;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.search.entity.SearchResult;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外部好友搜索
 */
public class SearchExtPersonsWebRequest extends PureJSONRequest<SearchResult> {
    /**
     * This is an item offset rather than a page number, and it is sent as "begin".
     */
    private int begin;
    private int count;
    private String word;

    public SearchExtPersonsWebRequest(Response.Listener<SearchResult> listener) {
        super(UrlUtils.getFullUrl("openaccess/search/extPersons"), listener);
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * setWork stores the keyword that is sent under "word".
     */
    public void setWork(String word) {
        this.word = word;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("word", word);
        obj.put("begin", begin);
        obj.put("count", count);
        return obj.toString();
    }

    @Override
    protected SearchResult parse(String jsonStr) throws ParseException {
        // The type is fixed at 140 for every item in the reply.
        return SearchResult.parse(jsonStr, 140);
    }
}
