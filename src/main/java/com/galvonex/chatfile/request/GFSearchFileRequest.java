/*
 * Search request that sends the given JSON as the body instead of form fields. The page number and
 * reset flag are set on the request before it is sent and copied onto the parsed result, so the
 * callback knows which page it holds and whether to replace the list.
 */
package com.galvonex.chatfile.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.chatfile.data.response.GFSearchResult;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONObject;

/**
 * 按关键字搜索群文件, 条件以 JSON 发送
 */
public class GFSearchFileRequest extends PureJSONRequest<GFSearchResult> {

    /**
     * Sent through toString at send time; it is held by reference, so changes the caller makes
     * before sending are included.
     */
    private final JSONObject param;
    private int currentPage;
    private boolean needResetAll;

    public GFSearchFileRequest(Response.Listener<GFSearchResult> listener, JSONObject param) {
        super(UrlUtils.getFullUrl("docrest/v1/group/file/search"), listener);
        this.param = param;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setNeedResetAll(boolean needResetAll) {
        this.needResetAll = needResetAll;
    }

    @Override
    public String getPureJSON() {
        return param.toString();
    }

    @Override
    protected GFSearchResult parse(String data) throws ParseException {
        try {
            // An empty reply becomes an empty result rather than null, so the two setters below
            // always have an object.
            GFSearchResult result = TextUtils.isEmpty(data) ? new GFSearchResult() : new Gson().fromJson(data, GFSearchResult.class);
            result.setCurrentPage(currentPage);
            result.setNeedResetAll(needResetAll);
            return result;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
