/*
 * Reuses SearchChatRecordRequest's fields and body, changing only the endpoint path and the type
 * that parse hands to SearchResult.parse: 35 instead of 220.
 */
package com.galvonex.search.groupchat.model.remote;

import com.galvonex.networksdk.network.Response;
import com.galvonex.search.entity.SearchResult;

/**
 * 某个群组(或单聊)里更多的聊天记录, 参数与全局的聊天记录搜索相同
 */
public class SearchChatRecordMoreRequest extends SearchChatRecordRequest {

    public SearchChatRecordMoreRequest(Response.Listener<SearchResult> listener) {
        super("xuntong/ecLite/convers/v2/text/searchInGroup", listener);
    }

    @Override
    protected int searchType() {
        return 35;
    }
}
