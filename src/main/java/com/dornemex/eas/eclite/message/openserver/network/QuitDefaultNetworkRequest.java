/*
 * Builds the request for quitting the default network. configure selects mode 2 and the
 * openaccess/user/quitDefaultNetwork path, and getJsonBody sends the id given to setNetworkId as
 * networkId, with no separate parameters.
 */
package com.dornemex.eas.eclite.message.openserver.network;

import com.dornemex.eas.eclite.support.net.RequestParam;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

public class QuitDefaultNetworkRequest extends Request {

    private String mNetworkId;

    @Override
    public void configure() {
        setMode(2);
        setUrl(3, "openaccess/user/quitDefaultNetwork");
    }

    @Override
    public JSONObject getJsonBody()
            throws Exception {
        JSONObject params = new JSONObject();
        params.put("networkId", mNetworkId);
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

    public void setNetworkId(String networkId) {
        mNetworkId = networkId;
    }
}
