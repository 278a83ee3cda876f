/*
 * Collects eight string settings through setters and sends them together as one JSON object. The
 * body is built from whatever has been set when getPureJSON runs. The answer is ignored, and the
 * listener receives null.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存部门的隐藏与可见设置；人员为逗号分隔的 id
 */
public class SaveSecretInfoRequest extends PureJSONRequest<Void> {
    private String adminUserId;
    private String eid;
    private String orgId;
    private String orgName;
    /**
     * hidetype and visitype are passed through as given; this class puts no limit on their values.
     */
    private String hidetype;
    private String hidePerson;
    private String visitype;
    private String visiPerson;

    public SaveSecretInfoRequest(Response.Listener<Void> listener) {
        super(UrlUtils.nm("/openaccess/org/saveSecretInfo"), listener);
    }

    public void setAdminUserId(String adminUserId) {
        this.adminUserId = adminUserId;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setHidetype(String hidetype) {
        this.hidetype = hidetype;
    }

    public void setHidePerson(String hidePerson) {
        this.hidePerson = hidePerson;
    }

    public void setVisitype(String visitype) {
        this.visitype = visitype;
    }

    public void setVisiPerson(String visiPerson) {
        this.visiPerson = visiPerson;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        // Each unset field is a null put, which org.json treats as removal, so the key is left out
        // rather than sent as null. For example, with only eid and orgId set, the body has just
        // those two keys.
        json.put("adminUserId", adminUserId);
        json.put("eid", eid);
        json.put("orgId", orgId);
        json.put("orgName", orgName);
        json.put("hidetype", hidetype);
        json.put("hidePerson", hidePerson);
        json.put("visitype", visitype);
        json.put("visiPerson", visiPerson);
        return json.toString();
    }

    @Override
    protected Void parse(String data) {
        // Success carries no value; the listener learns only that the save went through.
        return null;
    }
}
