package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 同意外部好友申请, userId 为申请人
 */
public class AcceptExtUserRequest extends Request<Void> {

    private String userId;

    public AcceptExtUserRequest(Response.Listener<Void> listener) {
        super(Method.POST, UrlUtils.getFullUrl("openaccess/extfriend/accept"), listener);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        return params;
    }

    @Override
    protected Void parse(String data) {
        return null;
    }
}
