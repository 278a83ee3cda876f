/*
 * Posts eid and orgId, set beforehand through their setters, as one JSON object, and builds a
 * SecretInfo from the answer object.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.model.SecretInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取部门的保密设置
 */
public class GetSecretInfoRequest extends PureJSONRequest<SecretInfo> {
    private String eid;
    private String orgId;

    public GetSecretInfoRequest(Response.Listener<SecretInfo> listener) {
        super(UrlUtils.nm("/openaccess/org/getSecretInfo"), listener);
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        // An unset value is a null put, which org.json treats as removal, so that key is simply
        // absent from the body.
        json.put("eid", eid);
        json.put("orgId", orgId);
        return json.toString();
    }

    @Override
    protected SecretInfo parse(String data) throws ParseException {
        try {
            // The parsed object is handed whole to the SecretInfo constructor. Any JSONException
            // raised in this try becomes ParseException.
            return new SecretInfo(new JSONObject(data));
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
