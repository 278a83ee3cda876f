/*
 * Builds the request that hands a network over to another person. configure selects mode 2 and the
 * openaccess/newrest/handOverNetwork path, and getJsonBody sends networkId and handPersonId. Both
 * values can only be set, not read, from outside.
 */
package com.dornemex.eas.eclite.message.openserver.network;

import com.dornemex.eas.eclite.support.net.RequestParam;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

public class HandOverNetworkRequest extends Request {

    private String mNetworkId;

    private String handPersonId;

    @Override
    public void configure() {
        setMode(2);
        setUrl(3, "openaccess/newrest/handOverNetwork");
    }

    @Override
    public JSONObject getJsonBody()
            throws Exception {
        // JSONObject.put with a null value removes the key, so an unset id or person id is left
        // out of the body rather than sent as null.
        JSONObject params = new JSONObject();
        params.put("networkId", mNetworkId);
        params.put("handPersonId", handPersonId);
        return params;
    }

    @Override
    public RequestParam[] getParams() {
        return new RequestParam[0];
    }

    @Override
    public boolean isJsonBody() {
        return true;
    }

    public void setNetworkId(String mNetworkId) {
        this.mNetworkId = mNetworkId;
    }

    public void setHandPersonId(String handPersonId) {
        this.handPersonId = handPersonId;
    }
}
