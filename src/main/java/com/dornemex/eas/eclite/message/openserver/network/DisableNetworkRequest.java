/*
 * Builds the request that disables a network, given its id. configure sets mode 2 and the
 * openaccess/newrest/disableNetwork path through the Request base. getJsonBody then sends the id
 * as the single networkId field. The id must be set before the body is built, and equality and
 * hashing depend on that id alone.
 */
package com.dornemex.eas.eclite.message.openserver.network;

import com.dornemex.eas.eclite.support.net.RequestParam;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

/**
 * 禁用该网络(全员群)
 * 
 */
public class DisableNetworkRequest extends Request {

    private String mNetworkId;

    public String getNetworkId() {
        return mNetworkId;
    }

    public void setNetworkId(String mNetworkId) {
        this.mNetworkId = mNetworkId;
    }

    @Override
    public void configure() {
        setMode(2);
        setUrl(3, "openaccess/newrest/disableNetwork");
    }

    @Override
    public JSONObject getJsonBody()
            throws Exception {
        JSONObject params = new JSONObject();
        params.put("networkId", mNetworkId);
        return params;
    }

    @Override
    public String toString() {
        return "DissolveTeamRequest(mNetworkId=" + this.getNetworkId() + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DisableNetworkRequest)) {
            return false;
        }
        DisableNetworkRequest other = (DisableNetworkRequest) o;
        // Symmetric check: a subclass that overrides canEqual can refuse equality even when it is
        // an instance of this class.
        if (!other.canEqual(this)) {
            return false;
        }
        String this$mNetworkId = this.getNetworkId();
        String other$mNetworkId = other.getNetworkId();
        if (this$mNetworkId == null ? other$mNetworkId != null : !this$mNetworkId.equals(other$mNetworkId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        String $mNetworkId = this.getNetworkId();
        // Seeds with 1 and folds in the id hash times 59, so a null id gives 1*59+43 = 102. This
        // matches equals, which treats two null ids as equal.
        result = result * PRIME + ($mNetworkId == null ? 43 : $mNetworkId.hashCode());
        return result;
    }

    protected boolean canEqual(Object other) {
        return other instanceof DisableNetworkRequest;
    }

    @Override
    public RequestParam[] getParams() {
        // No separate parameters are supplied; the id is carried by getJsonBody.
        return new RequestParam[0];
    }

    @Override
    public boolean isJsonBody() {
        return true;
    }
}
