/*
 * Searches robots by name. getPureJSON sends robotName, pageRows and pageIndex. parse reads the
 * reply with Gson into RobotResult, which holds one page of RobotSearchBean entries and the
 * server's hasMore flag, and turns them into SearchInfo rows for the list.
 */
package com.galvonex.search.other.model.remote;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.search.entity.RobotSearchBean;
import com.galvonex.search.entity.SearchInfo;
import com.google.gson.Gson;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 按名称搜索机器人
 */
public class SearchRobotRequest extends PureJSONRequest<SearchRobotRequest.RobotResult> {
    public String robotName;
    public int pageRows;
    public int pageIndex;

    public SearchRobotRequest(Response.Listener<RobotResult> listener) {
        super(UrlUtils.getFullUrl("xuntong/ecLite/robot/search"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("robotName", robotName);
        // JSONObject.put removes a null robotName, and the paging ints are sent as 0 when unset.
        obj.put("pageRows", pageRows);
        obj.put("pageIndex", pageIndex);
        return obj.toString();
    }

    @Override
    protected RobotResult parse(String jsonStr) throws ParseException {
        try {
            return new Gson().fromJson(jsonStr, RobotResult.class);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    /**
     * 一页结果, 每条转成类型 440 的搜索结果
     */
    public static class RobotResult {
        public List<RobotSearchBean> list;
        public boolean hasMore;

        public List<SearchInfo> transformToSearchInfo() {
            List<SearchInfo> infos = new ArrayList<>();
            // A null list, as Gson leaves it when the reply has no list key, yields an empty
            // result. Each bean is attached through setRobotSearchBean, in server order.
            if (list != null) {
                for (RobotSearchBean bean : list) {
                    SearchInfo info = new SearchInfo();
                    info.searchType = 440;
                    info.setRobotSearchBean(bean);
                    infos.add(info);
                }
            }
            return infos;
        }
    }
}
