/*
 * Updates who may open one app in an enterprise, using ids of organizations, persons and roles
 * plus an open type, a state and an auto flag. All values come from setters called before sending
 * and are written into a flat JSON body. The reply is ignored.
 */
package com.galvonex.newappcenter.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.android.service.IRuntimeService;
import com.galvonex.android.service.base.YzjServices;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetOpenAppAuthRequest extends PureJSONRequest<Void> {

    private String mOpenType;
    private String mEId;
    private String mAppId;
    /**
     * Id lists are kept as single strings and passed through unchanged, so joining several ids is
     * left to the caller.
     */
    private String mOrgIds;
    private String mPersonIds;
    private String mRoleIds;
    /**
     * int fields default to 0, so state and auto are always present in the body, even when never
     * set.
     */
    private int mState;
    private int mAuto;

    public SetOpenAppAuthRequest(Response.Listener<Void> listener) {
        super(UrlUtils.getFullUrl("/openaccess/lightapp/setOpenAppAuth"), listener);

    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        // Unset string fields are null, and JSONObject.put drops null values, so they are left out
        // of the body rather than sent as null.
        object.put("openType", mOpenType);
        object.put("eid", mEId);
        object.put("appId", mAppId);
        object.put("orgIds", mOrgIds);
        object.put("personIds", mPersonIds);
        object.put("roleIds", mRoleIds);
        object.put("state", mState);
        object.put("auto", mAuto);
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

    public void setOpenType(String openType) {
        mOpenType = openType;
    }

    public void setEId(String EId) {
        mEId = EId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setOrgIds(String orgIds) {
        mOrgIds = orgIds;
    }

    public void setPersonIds(String personIds) {
        mPersonIds = personIds;
    }

    public void setRoleIds(String roleIds) {
        mRoleIds = roleIds;
    }

    public void setState(int state) {
        mState = state;
    }

    public void setAuto(int auto) {
        mAuto = auto;
    }

    @Override
    protected Void parse(String data) throws ParseException {
        return null;
    }


}
