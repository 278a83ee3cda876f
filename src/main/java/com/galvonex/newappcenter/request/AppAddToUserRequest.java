/*
 * Posts a string of app ids to be added to the current user and reads back a code and a message.
 * The body is built when the network layer calls getPureJSON, so setAppIds must be called before
 * the request is sent. parse creates the result object and hands it to the listener.
 */
package com.galvonex.newappcenter.request;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.utils.DeviceInfoProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class AppAddToUserRequest extends PureJSONRequest<AppAddToUserRequest.AddToUserResult> {

    /**
     * 应用安装类型：轻应用
     */
    public static final int APP_TYPE_LIGHT = 0;

    /**
     * 应用安装类型：公共号
     */
    public static final int APP_TYPE_PUBLIC = 1;

    private int type;
    private String personId;
    private String appIds;

    public AppAddToUserRequest(Response.Listener<AppAddToUserRequest.AddToUserResult> listener) {
        super(UrlUtils.getFullUrl("/3gol/addAppToUser.action"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        // personId is taken from the signed-in user through Me, not from any value set on this
        // request.
        object.put("personId", Me.get().id);
        object.put("appIds", getAppIds());
        object.put("deviceId", DeviceInfoProvider.getInstance().getDeviceId());
        return object.toString();
    }

    public String getAppIds() {
        return appIds;
    }

    public void setAppIds(String appIds) {
        this.appIds = appIds;
    }

    @Override
    protected AppAddToUserRequest.AddToUserResult parse(String data) throws ParseException {
        try {
            AppAddToUserRequest.AddToUserResult addToUserResult = new AppAddToUserRequest.AddToUserResult();
            JSONObject object = new JSONObject(data);
            // A response without "code" yields 0, and one without "msg" yields an empty string.
            addToUserResult.code = object.optInt("code", 0);
            addToUserResult.msg = object.optString("msg");
            return addToUserResult;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    /**
     * This is a non-static inner class, so it can only be created through an enclosing request
     * instance, as parse does.
     */
    public class AddToUserResult {
        public int code;
        public String msg;
    }
}
