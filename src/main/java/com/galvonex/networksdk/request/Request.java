/*
 * Base for calls to the server. It holds method, url, listener, tag and a cancel flag, builds
 * default headers from the user agent and an optional token, and form-encodes getParams() as the
 * body. parseNetworkResponse reads the whole stream as UTF-8, turns a failed answer into a
 * ServerException, and hands the "data" field as text to the subclass's parse(). Any other failure
 * ends up as a ParseException inside an error Response instead of being thrown.
 */
package com.galvonex.networksdk.request;

import com.galvonex.networksdk.NetworkConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.exception.ServerException;
import com.galvonex.networksdk.network.NetworkResponse;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.util.UserAgentUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One call to the server. GET sends getParams() in the query, other methods send getBody(). The
 * server wraps every answer as {"success":..,"data":..,"errorCode":..,"error":..}; parse() gets
 * the data part as text (a string value as it is, anything else as its JSON).
 */
public abstract class Request<T> {

    /**
     * Plain int constants, so the method is an int that setMethod can replace after construction.
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
    }

    private int method;
    private final String url;
    private final Response.Listener<T> listener;
    private String tag;
    /**
     * volatile, so a cancel() on one thread is seen by isCanceled() on another.
     */
    private volatile boolean canceled;

    public Request(int method, String url, Response.Listener<T> listener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public Response.Listener<T> getListener() {
        return listener;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Empty by default. Subclasses override it to supply fields.
     */
    public Map<String, String> getParams() {
        return new HashMap<>();
    }

    /**
     * A new map each call, so subclasses add their own headers to it.
     */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", UserAgentUtils.getUserAgent());
        // The token header is added only when NetworkConfig holds a non-null token.
        String token = NetworkConfig.getInstance().getOpenToken();
        if (token != null) {
            headers.put("openToken", token);
        }
        return headers;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public byte[] getBody() throws Exception {
        return encodeParams(getParams()).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * key=value pairs joined by '&'; a null value is sent as an empty one.
     */
    public static String encodeParams(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The separator goes only between pairs, so a null or empty map gives "". For
                // example, {a=1, b="x y"} gives "a=1&b=x+y", in HashMap iteration order.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                if (entry.getValue() != null) {
                    sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
        }
        return sb.toString();
    }

    public Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            String body = readText(networkResponse.getInputStream());
            JSONObject json = new JSONObject(body);
            // optBoolean yields false when "success" is missing, so such an answer counts as a
            // failure. errorCode then defaults to 0 and error to null.
            if (!json.optBoolean("success")) {
                return Response.error(new ServerException(json.optInt("errorCode"), json.optString("error", null)));
            }
            Object data = json.opt("data");
            // A missing field or JSON null reaches parse() as null. {"data":5} arrives as "5", and
            // an object or array arrives as its JSON text.
            String text = data == null || data == JSONObject.NULL ? null : data.toString();
            return Response.success(parse(text));
        } catch (ParseException e) {
            return Response.error(e);
        } catch (Exception e) {
            return Response.error(new ParseException(e));
        }
    }

    protected abstract T parse(String data) throws ParseException;

    public static String readText(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads 8 KB chunks until end of stream. Closing the stream is left to the caller.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
