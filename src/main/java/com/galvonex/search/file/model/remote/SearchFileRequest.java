/*
 * Searches files sent in messages. Callers fill the public filter fields, and getPureJSON copies
 * all nine of them into one JSON body under their own names. parse hands the reply to
 * SearchResult.parse with the fixed type 310. The listener given to the constructor is passed
 * straight to the base request.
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
 * 消息里的文件搜索, 可按群组、时间、发送人和扩展名筛选
 */
public class SearchFileRequest extends PureJSONRequest<SearchResult> {
    public String word;
    public int page;
    public int count;
    public String groupId;
    public String time;
    public String senderId;
    public String fileExt;
    public String startDate;
    public String endDate;

    public SearchFileRequest(Response.Listener<SearchResult> listener) {
        super(UrlUtils.getFullUrl("xuntong/ecLite/convers/v2/file/search.action"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        // JSONObject.put drops null strings, so an unset groupId, time, senderId, fileExt or date
        // bound is simply absent; page and count are always sent, as 0 when unset.
        JSONObject obj = new JSONObject();
        obj.put("word", word);
        obj.put("page", page);
        obj.put("count", count);
        obj.put("groupId", groupId);
        obj.put("time", time);
        obj.put("senderId", senderId);
        obj.put("fileExt", fileExt);
        obj.put("startDate", startDate);
        obj.put("endDate", endDate);
        return obj.toString();
    }

    @Override
    protected SearchResult parse(String jsonStr) throws ParseException {
        return SearchResult.parse(jsonStr, 310);
    }
}
