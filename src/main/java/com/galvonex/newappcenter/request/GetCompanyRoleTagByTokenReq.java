/*
 * Fetches the role tags of the current user's enterprise and turns the JSON array reply into
 * CompanyRoleTagInfo objects. The enterprise id is read from Me when the body is built. The
 * headers carry the same appkey and optional signature as the other open-access requests.
 */
package com.galvonex.newappcenter.request;

import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.android.service.IRuntimeService;
import com.galvonex.android.service.base.YzjServices;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.newappcenter.data.CompanyRoleTagInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCompanyRoleTagByTokenReq extends PureJSONRequest<List<CompanyRoleTagInfo>> {

    public GetCompanyRoleTagByTokenReq(Response.Listener<List<CompanyRoleTagInfo>> listener) {
        super(UrlUtils.getFullUrl("/openaccess/newrest/getCompanyRoleTagByToken"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("eid", Me.get().open_eid);
        return object.toString();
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
    protected List<CompanyRoleTagInfo> parse(String data) throws ParseException {
        try {
            // Empty data and an empty array both return null rather than an empty list, so the
            // listener must treat null as no tags.
            if(StringUtils.isNullOrEmpty(data)){
                return null;
            }
            JSONArray arr=new JSONArray(data);
            if(arr.length()<=0){
                return null;
            }
            List<CompanyRoleTagInfo> tagList=new ArrayList<>();

            for(int i=0;i<arr.length();i++){
                JSONObject object=arr.optJSONObject(i);
                // Elements that are not JSON objects are skipped. For a reply like [{...}, 5,
                // {...}], the list holds two tags.
                if(object!=null){
                    tagList.add(new CompanyRoleTagInfo(object));
                }
            }
            return tagList;
        } catch (Exception e) {
            // Malformed JSON, or a reply that is not an array, ends here as a ParseException.
            throw new ParseException(e);
        }
    }

}
