/*
 * Reuses the get-status request's body handling and JSONObject parsing unchanged, pointing it at
 * the set-status path through the protected constructor.
 */
package com.galvonex.request;

import com.galvonex.networksdk.network.Response;

import org.json.JSONObject;

/**
 * 设置用户的一项状态，json 为 {"name":..,"value":..}；结果为设置后的状态
 */
public class EcliteUserSetStatusRequest extends EcliteUserGetStatusRequest {

    public EcliteUserSetStatusRequest(String json, Response.Listener<JSONObject> listener) {
        super("/openaccess/user/setStatus", json, listener);
    }
}
