/*
 * Searches files in the knowledge center. getPureJSON writes the keyword, the paging fields,
 * fileType, sendPersonId and the lt/gt time bounds into a JSON body. parse passes the reply to
 * SearchResult.parse with the fixed type 431.
 */
package com.galvonex.search.file.model.remote;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.search.entity.SearchResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 知识中心的文件搜索; lt/gt 是上传时间的上下限
 */
public class SearchKnowledgeFileRequest extends PureJSONRequest<SearchResult> {
    public String keyword;
    public int pageRows;
    public int pageIndex;
    public int esPageIndex;
    public String fileType;
    public String sendPersonId;
    public long lt;
    public long gt;

    public SearchKnowledgeFileRequest(Response.Listener<SearchResult> listener) {
        super(UrlUtils.getFullUrl("knowledge/v1/search/file"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("keyword", keyword);
        obj.put("pageRows", pageRows);
        obj.put("pageIndex", pageIndex);
        obj.put("esPageIndex", esPageIndex);
        obj.put("fileType", fileType);
        obj.put("sendPersonId", sendPersonId);
        // lt and gt are primitives, so both bounds are always sent, as 0 when the caller left them
        // unset; only a null keyword, fileType or sendPersonId is left out.
        obj.put("lt", lt);
        obj.put("gt", gt);
        return obj.toString();
    }

    @Override
    protected SearchResult parse(String jsonStr) throws ParseException {
        return SearchResult.parse(jsonStr, 431);
    }
}
