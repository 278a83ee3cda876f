/*
 * Builds an HTTP call from a Request: GET with the params in the query when its mode is 1,
 * otherwise POST with a JSON or form body, plus the openToken header when the SDK holds one. The
 * answer is read as a JSON envelope. Transport errors, HTTP codes of 400 and up, and exceptions
 * thrown by decode all end as an unsuccessful Response with the error filled. The connection is
 * closed in every case.
 */
package com.dornemex.eas.eclite.support.net;

import com.galvonex.networksdk.NetworkConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Sends an eclite Request on the calling thread and fills the Response from the answer; a failed
 * call leaves the response unsuccessful with the error set.
 */
public class NetSender {
    /**
     * 30 seconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT_MS = 30_000;

    public static void send(Request request, Response response) {
        HttpURLConnection connection = null;
        try {
            String url = request.getUrl();
            String form = encode(request.getParams());
            // Mode 1 means GET; any other mode, including the default 0, posts.
            boolean get = request.getMode() == 1;
            if (get && !form.isEmpty()) {
                // Joins with & when the URL already has a query, so "h/a?x=1" with form "b=2"
                // becomes "h/a?x=1&b=2".
                url += (url.contains("?") ? "&" : "?") + form;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(get ? "GET" : "POST");
            String token = NetworkConfig.getInstance().getOpenToken();
            // The header is left out entirely when no token is set.
            if (token != null) {
                connection.setRequestProperty("openToken", token);
            }
            if (!get) {
                byte[] body;
                if (request.isJsonBody()) {
                    connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    body = request.getJsonBody().toString().getBytes(StandardCharsets.UTF_8);
                } else {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    body = form.getBytes(StandardCharsets.UTF_8);
                }
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                // Success is not set here, so it keeps its earlier value (false for a new
                // Response), and the body is never read.
                response.setError(code, connection.getResponseMessage());
                return;
            }
            JSONObject json;
            try (InputStream in = connection.getInputStream()) {
                json = new JSONObject(read(in));
            }
            response.setSuccess(json.optBoolean("success"));
            // Missing fields read as errorCode 0 and a null error.
            response.setError(json.optInt("errorCode"), json.optString("error", null));
            // decode only runs for a successful envelope; if it throws, the catch below turns the
            // whole call into a failure.
            if (response.isSuccess()) {
                response.decode(json);
            }
        } catch (Exception e) {
            response.setSuccess(false);
            // -1 marks a failure that has no HTTP or server code; the exception message may be
            // null.
            response.setError(-1, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Joins params as name=value pairs with &, both URL-encoded as UTF-8. A null array gives an
     * empty string and a null value gives "name=", so q with value "a b" becomes "q=a+b".
     */
    private static String encode(RequestParam[] params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (RequestParam param : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=');
                if (param.getValue() != null) {
                    sb.append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Decodes once at the end, so a multi-byte UTF-8 character split across two 8192-byte
        // reads stays intact.
        return out.toString("UTF-8");
    }
}
