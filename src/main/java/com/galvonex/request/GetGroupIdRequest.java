/*
 * Posts the orgId set through setOrgId as {"orgId":..} to a URL built by UrlUtils.nm, then reads
 * groupId from the answer into a new GroupIdInfo.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.domain.GroupIdInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取部门群的 id：{"groupId":".."}，部门没有群时为空
 */
public class GetGroupIdRequest extends PureJSONRequest<GroupIdInfo> {
    private String orgId;

    public GetGroupIdRequest(Response.Listener<GroupIdInfo> listener) {
        super(UrlUtils.nm("/openaccess/org/getGroupIdByOrgId"), listener);
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        // If orgId is unset, putting null removes the key, and the body is {}.
        json.put("orgId", orgId);
        return json.toString();
    }

    @Override
    protected GroupIdInfo parse(String data) throws ParseException {
        try {
            GroupIdInfo info = new GroupIdInfo();
            // optString yields an empty string when groupId is absent, so a department without a
            // group gives an empty id rather than an error. Text that is not a JSON object still
            // fails as ParseException.
            info.setGroupId(new JSONObject(data).optString("groupId"));
            return info;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
