/*
 * Eager singleton that holds the open endpoint only in memory; the value is null until
 * setOpenEndpoint runs and is lost when the process ends.
 */
package com.dornemex.emp.net.config;

/**
 * 开放接口的服务器地址
 */
public class EndpointConfig {

    private static final EndpointConfig instance = new EndpointConfig();

    private String openEndpoint;

    public static EndpointConfig getInstance() {
        return instance;
    }

    public String getOpenEndpoint() {
        return openEndpoint;
    }

    public void setOpenEndpoint(String openEndpoint) {
        this.openEndpoint = openEndpoint;
    }
}
