/*
 * Network request that posts a JSON body and parses the response with Gson into a given class. The
 * body is built from a Gson-serialised object or from key-value pairs. Chainable setters choose
 * signed headers, tolerance of empty or null responses, and explicit parameters; send and post
 * hand the configured request to NetworkClient.
 */
package com.galvonex.meeting.common.request;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.GsonHolder;
import com.galvonex.android.service.IRuntimeService;
import com.galvonex.android.service.base.YzjServices;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectJsonRequest<T> extends PureJSONRequest<T> {
    /**
     * Filled by addPostJsonParam; when present it replaces requestObject as the body.
     */
    private JSONObject jsonObject;
    private Object requestObject;
    /**
     * Target type for parse; String or Object means the raw body is returned unparsed.
     */
    private Class<T> classOfT;
    // 是否使用sign签名signature
    private boolean useSign = false;
    // 是否允许解析null返回，为true时不抛出异常，返回null
    private boolean enableNullModel = false;
    private Map<String, String> methodParams;

    /**
     * String-typed request, so parse returns the raw response text.
     */
    public static ObjectJsonRequest<String> newEmptyRequest(String url, Response.Listener<String> listener,
                                                            Object requestObject) {

        return new ObjectJsonRequest<>(url, listener, requestObject, String.class);
    }

    public static <T> ObjectJsonRequest<T> newRequest(String url, Response.Listener<T> listener
            , Class<T> classOfT, Object requestObject) {
        return new ObjectJsonRequest<>(url, listener, requestObject, classOfT);
    }


    public ObjectJsonRequest(String url, Response.Listener<T> listener) {
        super(url, listener);
    }

    public ObjectJsonRequest(String url, Response.Listener<T> listener,
                             Object requestObject, Class<T> classOfT) {
        super(url, listener);
        this.requestObject = requestObject;
        this.classOfT = classOfT;
    }

    public ObjectJsonRequest setUseSign(boolean useSign) {
        this.useSign = useSign;
        return this;
    }

    public ObjectJsonRequest setEnableNullModel(boolean enableNullModel) {
        this.enableNullModel = enableNullModel;
        return this;
    }

    /**
     * 设置关键数据
     */
    public void setMethodParams(Map<String, String> methodParams) {
        this.methodParams = methodParams;
        // Also switches the request method, so call this before the request is sent.
        setMethod(0);
    }

    @Override
    public Map<String, String> getParams() {
        // Explicit params win; otherwise the parent's params are used.
        if (methodParams != null) {
            return methodParams;
        }
        return super.getParams();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Adds an appkey header to the map the parent returns and, when the runtime service is
        // registered, a signature from that service; without the service only the appkey is added.
        if (useSign) {
            Map<String, String> header = super.getHeaders();
            header.put("appkey", "eHVudG9uZw");
            IRuntimeService service = (IRuntimeService) YzjServices.getInstance().getService("runtime");
            if (service != null) {
                header.put("signature", service.headerSignature());
            }
            return header;
        } else {
            return super.getHeaders();
        }
    }

    @Override
    public String getPureJSON() throws JSONException {
        // Body precedence: parameters from addPostJsonParam, then requestObject serialised by
        // Gson, then "{}" when neither is set.
        if (jsonObject != null) {
            return jsonObject.toString();
        }
        if (requestObject == null)
            return "{}";
        return GsonHolder.getGson().toJson(requestObject);
    }

    /**
     * Creates the JSON body lazily and returns this for chaining; a value that org.json rejects is
     * logged and left out rather than thrown.
     */
    public ObjectJsonRequest<T> addPostJsonParam(String key, Object value) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    protected T parse(String jsonString) throws ParseException {

        try {
            // Checked first, so even an empty or null body succeeds for these types, with null
            // becoming "".
            if (classOfT == String.class || classOfT == Object.class) {
                return (T) (jsonString == null ? "" : jsonString);
            }
            // An empty body gives null when enableNullModel is set, else a ParseException; a body
            // Gson maps to null, such as the literal null, follows the same rule below.
            if (TextUtils.isEmpty(jsonString)) {
                if (enableNullModel) {
                    return null;
                }
                throw new ParseException(new Throwable());
            }
            T t = GsonHolder.getGson().fromJson(jsonString, classOfT);
            if (t == null) {
                if (enableNullModel) {
                    return null;
                }
                throw new ParseException(new Throwable());
            }

            return t;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw new ParseException(e.getCause());
        }
    }

    /**
     * send yields the raw response text and post the typed Response; both go through NetworkClient
     * with this request's headers, params and body.
     */
    public String send() {
        return NetworkClient.getInstance().executeForString(this);
    }

    public Response<T> post() {
        return NetworkClient.getInstance().execute(this);
    }
}
