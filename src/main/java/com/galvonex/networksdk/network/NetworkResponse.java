package com.galvonex.networksdk.network;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * The raw answer of one HTTP call, before the request parses it. The stream is closed by the
 * client after parseNetworkResponse returns.
 */
public class NetworkResponse {
    private final int statusCode;
    private final Map<String, List<String>> headers;
    private final InputStream inputStream;

    public NetworkResponse(int statusCode, Map<String, List<String>> headers, InputStream inputStream) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.inputStream = inputStream;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
