package com.galvonex.networksdk;

/**
 * The login token sent with every request, and the server's clock as last seen in a response.
 */
public class NetworkConfig {
    private static final NetworkConfig INSTANCE = new NetworkConfig();

    private String openToken;
    // server time minus local time, from the Date header of the last response
    private volatile long serverTimeOffset;

    public static NetworkConfig getInstance() {
        return INSTANCE;
    }

    public String getOpenToken() {
        return openToken;
    }

    public void setOpenToken(String openToken) {
        this.openToken = openToken;
    }

    public long getServerTime() {
        return System.currentTimeMillis() + serverTimeOffset;
    }

    public void setServerTime(long serverTime) {
        serverTimeOffset = serverTime - System.currentTimeMillis();
    }
}
