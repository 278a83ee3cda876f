/*
 * Searches approval forms by title. getPureJSON sends title, begin and count, and parse reads the
 * reply with Gson into ApprovalResult. That result turns its beans into SearchInfo rows for the
 * result list. ApprovalResult carries both the server's hasMore flag and a total, from which
 * isHasMore works out the answer itself.
 */
package com.galvonex.search.other.model.remote;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.search.entity.ApprovalSearchBean;
import com.galvonex.search.entity.SearchInfo;
import com.google.gson.Gson;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 按标题搜索审批单; begin 与 count 是行偏移和行数
 */
public class SearchApprovalRequest extends PureJSONRequest<SearchApprovalRequest.ApprovalResult> {
    public String title;
    public int begin;
    public int count;

    public SearchApprovalRequest(Response.Listener<ApprovalResult> listener) {
        super(UrlUtils.getFullUrl("gateway/approval/search"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("title", title);
        obj.put("begin", begin);
        obj.put("count", count);
        return obj.toString();
    }

    @Override
    protected ApprovalResult parse(String jsonStr) throws ParseException {
        try {
            return new Gson().fromJson(jsonStr, ApprovalResult.class);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    /**
     * 一页结果, 每条转成类型 450 的搜索结果
     */
    public static class ApprovalResult {
        public List<ApprovalSearchBean> list;
        public boolean hasMore;
        public int total;

        /**
         * 前 pageIndex 页已取的行数少于总数时还有更多
         */
        public boolean isHasMore(int pageRows, int pageIndex) {
            // The long cast keeps a large pageRows times pageIndex product from overflowing int.
            // With pageRows 20 and pageIndex 3, 60 rows are counted, so a total of 75 gives true
            // and a total of 60 gives false.
            return (long) pageRows * pageIndex < total;
        }

        public List<SearchInfo> transformToSearchInfo() {
            List<SearchInfo> infos = new ArrayList<>();
            // A null list, as Gson leaves it when the key is absent, yields an empty result list.
            if (list != null) {
                for (ApprovalSearchBean bean : list) {
                    SearchInfo info = new SearchInfo();
                    info.searchType = 450;
                    info.setApprovalSearchBean(bean);
                    infos.add(info);
                }
            }
            return infos;
        }
    }
}
