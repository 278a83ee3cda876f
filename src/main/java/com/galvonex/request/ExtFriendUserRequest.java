/*
 * Base for the accept and refuse requests. A subclass supplies only the path; this class posts the
 * userId form field and yields null.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 对某人的外部好友申请的处理, userId 为申请人
 */
abstract class ExtFriendUserRequest extends Request<Void> {

    private String userId;

    ExtFriendUserRequest(String path, Response.Listener<Void> listener) {
        super(Method.POST, UrlUtils.getFullUrl(path), listener);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // If setUserId was never called, the key is still put, with a null value.
        params.put("userId", userId);
        return params;
    }

    @Override
    protected Void parse(String data) {
        return null;
    }
}
