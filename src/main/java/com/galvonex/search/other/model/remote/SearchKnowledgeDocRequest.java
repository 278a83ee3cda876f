/*
 * Searches knowledge center articles. getPureJSON sends the keyword and the three paging values.
 * parse reads the whole reply with Gson into SearchKnowledgeDocResult and turns any failure into
 * ParseException.
 */
package com.galvonex.search.other.model.remote;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.search.entity.SearchKnowledgeDocResult;
import com.google.gson.Gson;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 知识中心文章搜索; esPageIndex 是上一页返回的游标
 */
public class SearchKnowledgeDocRequest extends PureJSONRequest<SearchKnowledgeDocResult> {
    public String keyword;
    public int pageRows;
    public int pageIndex;
    public int esPageIndex;

    public SearchKnowledgeDocRequest(Response.Listener<SearchKnowledgeDocResult> listener) {
        super(UrlUtils.getFullUrl("knowledge/v1/search/doc"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        // pageRows, pageIndex and esPageIndex are ints and always present, as 0 when unset;
        // JSONObject.put drops a null keyword from the body.
        JSONObject obj = new JSONObject();
        obj.put("keyword", keyword);
        obj.put("pageRows", pageRows);
        obj.put("pageIndex", pageIndex);
        obj.put("esPageIndex", esPageIndex);
        return obj.toString();
    }

    @Override
    protected SearchKnowledgeDocResult parse(String jsonStr) throws ParseException {
        try {
            // Unlike the message and file searches, this reply does not go through
            // SearchResult.parse, so no fixed result type is attached here.
            return new Gson().fromJson(jsonStr, SearchKnowledgeDocResult.class);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
