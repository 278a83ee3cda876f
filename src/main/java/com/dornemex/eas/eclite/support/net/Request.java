package com.dornemex.eas.eclite.support.net;

import com.melvenix.android.config.ServerEnvConfig;

import org.json.JSONObject;

// The request side of the eclite NetSender layer.
public abstract class Request {
    private int mode;
    private String url;

    public Request() {
        configure();
    }

    /**
     * Sets the mode and the path of the request.
     */
    public abstract void configure();

    public abstract RequestParam[] getParams();

    public int getMode() {
        return mode;
    }

    /**
     * 1 sends the params as a GET query; any other mode posts.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The type picks the server; this build has the one host of ServerEnvConfig for all types.
     */
    public void setUrl(int type, String path) {
        this.url = path;
    }

    public String getUrl() {
        String host = ServerEnvConfig.host;
        return url.startsWith("/") ? host + url : host + "/" + url;
    }

    public boolean isJsonBody() {
        return false;
    }

    public JSONObject getJsonBody() throws Exception {
        return new JSONObject();
    }
}
