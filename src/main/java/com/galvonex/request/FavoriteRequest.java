/*
 * Posts the caller's JSON text unchanged and returns the answer text unparsed, leaving both
 * building and reading the payload to the caller.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

/**
 * 收藏一条内容到某个收藏分类；json 为收藏内容的参数（含 groupId），结果为返回的 data 文本
 */
public class FavoriteRequest extends PureJSONRequest<String> {
    private final String json;

    public FavoriteRequest(String json, Response.Listener<String> listener) {
        super(UrlUtils.getFullUrl("/favorite/api/fav/v2/add"), listener);
        // The body is fixed at construction; no setter can change it afterwards.
        this.json = json;
    }

    @Override
    public String getPureJSON() {
        return json;
    }

    @Override
    protected String parse(String data) throws ParseException {
        return data;
    }
}
