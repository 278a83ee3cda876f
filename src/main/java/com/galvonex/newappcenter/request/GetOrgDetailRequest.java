/*
 * Resolves a list of organization ids to their details: id, org info id and name. setOrgIds must
 * be called before sending, because getPureJSON joins that list into one comma-separated string.
 * parse maps each array element to an OrgDetail, keeping the order of the reply.
 */
package com.galvonex.newappcenter.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.android.service.IRuntimeService;
import com.galvonex.android.service.base.YzjServices;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.router.protocol.OrgDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOrgDetailRequest extends PureJSONRequest<List<OrgDetail>> {

    /**
     * Set through setOrgIds and read only when the body is built.
     */
    private List<String> mOrgIds;


    public GetOrgDetailRequest(Response.Listener<List<OrgDetail>> listener) {
        super(UrlUtils.getFullUrl("/openaccess/org/getOrgs"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        // Each id is followed by a comma, so for ["a", "b"] the builder holds "a,b," (length 4,
        // last comma at index 3), and the check below trims it to "a,b". An empty list leaves ""
        // with no comma found, and "" is sent.
        StringBuilder sb = new StringBuilder();
        for (String id : mOrgIds) {
            sb.append(id).append(",");
        }
        // drop the trailing separator
        if (sb.lastIndexOf(",") > 0 && sb.lastIndexOf(",") == sb.length() - 1) {
            sb.setLength(sb.length() - 1);
        }
        object.put("orgIds", sb.toString());
        return object.toString();
    }

    public void setOrgIds(List<String> mOrgIds) {
        this.mOrgIds = mOrgIds;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        IRuntimeService runtimeService = (IRuntimeService) YzjServices.getInstance().getService("runtime");
        if (runtimeService != null) {
            headers.put("signature", runtimeService.headerSignature());
        }
        return headers;
    }


    @Override
    protected List<OrgDetail> parse(String data) throws ParseException {
        try {
            List<OrgDetail> orgDetailList = new ArrayList<>();
            // getJSONObject throws when an element is not an object, so one bad element aborts the
            // whole parse with a ParseException. Missing keys inside an object become "".
            JSONArray orgList = new JSONArray(data);
            int orgListlen = orgList.length();
            for (int index = 0; index < orgListlen; index++) {
                OrgDetail orgDetail = new OrgDetail();
                JSONObject object = orgList.getJSONObject(index);
                String id = object.optString("id");
                String orgInfoId = object.optString("orgInfoId");
                String name = object.optString("name");
                orgDetail.setId(id);
                orgDetail.setName(name);
                orgDetail.setOrgInfoId(orgInfoId);
                orgDetailList.add(orgDetail);
            }
            return orgDetailList;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

}
