/*
 * Sends an administrator message of a given type for an enterprise on behalf of a named user.
 * Callers fill eid, type and userName through the setters before sending, and the body carries
 * just these three values. The reply is discarded, because parse returns null.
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

public class SendAdminMessageRequest extends PureJSONRequest<Void> {

    /**
     * This is one of three type codes passed to setType. The codes are strings and are sent as
     * JSON strings.
     */
    public static final String TYPE_GROUPMANAGE = "1";

    public static final String TYPE_INVITEMANAGE = "2";

    public static final String TYPE_ENTERPRISE_AUTH = "3";

    private String eid;

    private String type;

    private String userName;

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public SendAdminMessageRequest(Response.Listener<Void> listener) {
        super(UrlUtils.getFullUrl("/openaccess/sendAdminMessage"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        // JSONObject.put removes a key whose value is null, so any of the three fields left unset
        // is simply absent from the body.
        object.put("eid", this.eid);
        object.put("type", this.type);
        object.put("userName", this.userName);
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
    protected Void parse(String data) throws ParseException {
        return null;
    }

}
