/*
 * Searches chat records across conversations. getPureJSON turns the public fields into a JSON
 * body, and parse passes the reply to SearchResult.parse with whatever searchType returns, 220
 * here. Subclasses change only the endpoint, through the protected constructor, and the type, by
 * overriding searchType, so the body format stays shared.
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
 * 全局搜索的聊天记录: 按关键字和发送人、日期、@ 条件查所有会话的消息, 结果按群组归并
 */
public class SearchChatRecordRequest extends PureJSONRequest<SearchResult> {
    public String word;
    public int page;
    public int count;
    public String groupId;
    public String personId;
    public String senderId;
    public String startDate;
    public String endDate;
    public String notifyTo;

    public SearchChatRecordRequest() {
        this("xuntong/ecLite/convers/v2/text/search", null);
    }

    /**
     * Takes a path relative to the server, which UrlUtils.getFullUrl expands; the public
     * constructor uses the global search path with a null listener.
     */
    protected SearchChatRecordRequest(String path, Response.Listener<SearchResult> listener) {
        super(UrlUtils.getFullUrl(path), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("word", word);
        obj.put("page", page);
        obj.put("count", count);
        obj.put("groupId", groupId);
        obj.put("personId", personId);
        obj.put("senderId", senderId);
        obj.put("startDate", startDate);
        obj.put("endDate", endDate);
        obj.put("notifyTo", notifyTo);
        return obj.toString();
    }

    @Override
    protected SearchResult parse(String jsonStr) throws ParseException {
        return SearchResult.parse(jsonStr, searchType());
    }

    /**
     * parse calls this on every reply. Override it together with the path when a subclass targets
     * another endpoint, as SearchChatRecordMoreRequest does.
     */
    protected int searchType() {
        return 220;
    }
}
