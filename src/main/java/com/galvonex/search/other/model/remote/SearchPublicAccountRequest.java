/*
 * Searches public accounts by name. getPureJSON sends the current user, the name and the paging
 * values. parse reads the reply with Gson into PublicAccountResult, whose PersonDetail entries are
 * then turned into SearchInfo rows. toSearchInfo wraps each account in a Group of type
 * PUBLIC_GROUP.
 */
package com.galvonex.search.other.model.remote;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.search.entity.SearchInfo;
import com.google.gson.Gson;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 按名称搜索公共号
 */
public class SearchPublicAccountRequest extends PureJSONRequest<SearchPublicAccountRequest.PublicAccountResult> {
    public String currentUserId;
    public String name;
    public int pageRows;
    public int pageIndex;

    public SearchPublicAccountRequest(Response.Listener<PublicAccountResult> listener) {
        super(UrlUtils.getFullUrl("xuntong/ecLite/pubacc/search"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("currentUserId", currentUserId);
        obj.put("name", name);
        obj.put("pageRows", pageRows);
        obj.put("pageIndex", pageIndex);
        return obj.toString();
    }

    @Override
    protected PublicAccountResult parse(String jsonStr) throws ParseException {
        try {
            return new Gson().fromJson(jsonStr, PublicAccountResult.class);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    /**
     * 一页公共号, 每个转成类型 410 的公共号会话结果
     */
    public static class PublicAccountResult {
        public List<PersonDetail> list;
        public boolean hasMore;

        public List<SearchInfo> transformToSearchInfo() {
            List<SearchInfo> infos = new ArrayList<>();
            // A null list gives an empty result list, and entries keep the server's order.
            if (list != null) {
                for (PersonDetail person : list) {
                    infos.add(toSearchInfo(person));
                }
            }
            return infos;
        }

        /**
         * 公共号结果按公共号会话(Group)显示和打开
         */
        public static SearchInfo toSearchInfo(PersonDetail person) {
            Group group = new Group();
            // The account id serves as both groupId and publicId, so openGroupChat and
            // openSubscription in SearchInGroupRouter, which pass group.groupId, carry the account
            // id.
            group.groupId = person.id;
            group.publicId = person.id;
            group.groupName = person.name;
            group.photoUrl = person.photoUrl;
            group.groupType = Group.PUBLIC_GROUP;
            // Only searchType, set to 410, and group are set on the result here.
            SearchInfo info = new SearchInfo();
            info.searchType = 410;
            info.group = group;
            return info;
        }
    }
}
