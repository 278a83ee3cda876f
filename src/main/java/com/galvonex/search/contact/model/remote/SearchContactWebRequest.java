/*
 * Builds the POST body for a contact search from a SearchParam and parses the reply into a
 * SearchResult. The SearchParam must be set with setParamWrapper before the request builds its
 * body. Every parsed item is tagged with the type given at construction.
 */
package com.galvonex.search.contact.model.remote;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.search.entity.SearchParam;
import com.galvonex.search.entity.SearchResult;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 通讯录人员搜索, 参数取自 SearchParam; 结果标上构造时的类型(默认 120)
 */
public class SearchContactWebRequest extends PureJSONRequest<SearchResult> {
    private final int searchType;
    /**
     * This must be set before getPureJSON runs, because every body field is read from it.
     */
    private SearchParam param;

    public SearchContactWebRequest(int searchType, Response.Listener<SearchResult> listener) {
        super(UrlUtils.getFullUrl("openaccess/search/contacts"), listener);
        this.searchType = searchType;
    }

    public SearchContactWebRequest(Response.Listener<SearchResult> listener) {
        // The no-type constructor tags results as type 120.
        this(120, listener);
    }

    public void setParamWrapper(SearchParam param) {
        this.param = param;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("word", param.keyword);
        obj.put("orgId", param.orgId);
        obj.put("page", param.page);
        obj.put("count", param.pageSize);
        // Extras are written after the fixed keys, so an extra named "page" or "word" overwrites
        // the fixed value.
        for (Map.Entry<String, String> extra : param.extras.entrySet()) {
            obj.put(extra.getKey(), extra.getValue());
        }
        return obj.toString();
    }

    @Override
    protected SearchResult parse(String jsonStr) throws ParseException {
        // Passing searchType makes each SearchInfo carry this request's type rather than one from
        // the reply.
        return SearchResult.parse(jsonStr, searchType);
    }
}
