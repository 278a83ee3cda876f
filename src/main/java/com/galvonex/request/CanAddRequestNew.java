/*
 * Posts the account set through setAccount as the single form field. parse returns null, so the
 * listener learns only whether the call succeeded.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 能否直接加对方为外部好友. 错误码 1000 为没有权限, 1001 为需要先发好友申请
 */
public class CanAddRequestNew extends Request<Void> {

    private String account;

    public CanAddRequestNew(Response.Listener<Void> listener) {
        super(Method.POST, UrlUtils.getFullUrl("openaccess/extfriend/canAdd"), listener);
    }

    /**
     * 对方的手机号, 没有时为其 id
     */
    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // If setAccount was never called, the key is still put, with a null value.
        params.put("account", account);
        return params;
    }

    @Override
    protected Void parse(String data) {
        return null;
    }
}
