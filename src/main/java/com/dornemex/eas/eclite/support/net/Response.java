package com.dornemex.eas.eclite.support.net;

import org.json.JSONObject;

// The answer side of the eclite NetSender layer. NetSender
// fills success and error from the {"success","errorCode","error","data"} envelope, and decode()
// reads the data of a successful answer.
public abstract class Response {
    private boolean success;
    private int errorCode;
    private String error;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getError() {
        return error;
    }

    public void setError(int errorCode, String error) {
        this.errorCode = errorCode;
        this.error = error;
    }

    /**
     * Gets the whole envelope; reads "data" into the subclass's fields.
     */
    protected abstract void decode(JSONObject json) throws Exception;
}
