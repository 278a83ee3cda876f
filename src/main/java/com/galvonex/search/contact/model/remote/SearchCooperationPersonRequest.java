/*
 * Sends a keyword search for cooperation partners and parses the reply into a SearchResult. The
 * caller fills the public fields before the request is sent. Every item is tagged with type 130.
 */
package com.galvonex.search.contact.model.remote;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.search.entity.SearchResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 协作伙伴(外部协作人员)搜索
 */
public class SearchCooperationPersonRequest extends PureJSONRequest<SearchResult> {
    /**
     * These are read only when the body is built, so changes after that have no effect on a
     * request already made.
     */
    public String keyword;
    public int page;
    public int count;

    public SearchCooperationPersonRequest(Response.Listener<SearchResult> listener) {
        super(UrlUtils.getFullUrl("openaccess/search/cooperation"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("keyword", keyword);
        obj.put("page", page);
        obj.put("count", count);
        return obj.toString();
    }

    @Override
    protected SearchResult parse(String jsonStr) throws ParseException {
        // The type is fixed at 130 whatever the reply says.
        return SearchResult.parse(jsonStr, 130);
    }
}
