/*
 * Reuses the get-status request with the team-params path and a fixed {} body, so callers pass
 * only a listener and receive a JSONObject.
 */
package com.galvonex.request;

import com.galvonex.networksdk.network.Response;

import org.json.JSONObject;

/**
 * 取当前企业的参数(公司设置)，结果交给 TeamSettings.applyServerConfig
 */
public class TeamParamsRequest extends EcliteUserGetStatusRequest {

    public TeamParamsRequest(Response.Listener<JSONObject> listener) {
        super("/openaccess/newrest/getTeamParams", "{}", listener);
    }
}
