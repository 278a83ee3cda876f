/*
 * Searches cloud-drive files. Every field is a String, including the paging values begin and
 * count, so getPureJSON sends them as JSON strings, not numbers. parse reads the reply through
 * SearchResult.parse with the fixed type 320.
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
 * 云盘文件搜索; begin 与 count 是行偏移和行数
 */
public class SearchYunFileRequest extends PureJSONRequest<SearchResult> {
    public String keyword;
    public String begin;
    public String count;
    public String fileExt;
    public String timeLimit;
    public String timeLimitType;
    public String sender;
    public String from;
    public String startDate;
    public String endDate;

    public SearchYunFileRequest(Response.Listener<SearchResult> listener) {
        super(UrlUtils.getFullUrl("docrest/v1/search/file"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        // JSONObject.put removes any field still null, so an unset begin or count is absent from
        // the body rather than sent as 0, unlike the int paging of the other search requests here.
        obj.put("keyword", keyword);
        obj.put("begin", begin);
        obj.put("count", count);
        obj.put("fileExt", fileExt);
        obj.put("timeLimit", timeLimit);
        obj.put("timeLimitType", timeLimitType);
        obj.put("sender", sender);
        obj.put("from", from);
        obj.put("startDate", startDate);
        obj.put("endDate", endDate);
        return obj.toString();
    }

    @Override
    protected SearchResult parse(String jsonStr) throws ParseException {
        return SearchResult.parse(jsonStr, 320);
    }
}
