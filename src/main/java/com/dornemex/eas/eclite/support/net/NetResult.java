package com.dornemex.eas.eclite.support.net;

/**
 * What NetDispatcher hands to the callback: whether the call succeeded, and the filled response.
 */
public class NetResult {
    private final Response response;

    public NetResult(Response response) {
        this.response = response;
    }

    public boolean isOk() {
        return response.isSuccess();
    }

    public Response getResponse() {
        return response;
    }
}
