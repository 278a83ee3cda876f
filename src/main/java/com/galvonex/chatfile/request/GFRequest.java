/*
 * Base for the group file form requests. Subclasses fill params, which are sent as the POST body,
 * and pass a result class that decides how parse reads the reply.
 */
package com.galvonex.chatfile.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.chatfile.data.response.ListFileResult;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.request.Request;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 群文件接口的公共部分: 表单参数以 POST 发送, 返回的 data 由 Gson 解析为 resultType,
 * resultType 为 JSONObject 时原样返回; 列表结果带回 resetAll
 */
abstract class GFRequest<T> extends Request<T> {

    /**
     * Filled by each subclass's setParams before sending, and returned as-is by getParams.
     */
    protected final Map<String, String> params = new HashMap<>();
    private final Class<T> resultType;
    /**
     * Copied onto a parsed ListFileResult; it defaults to false, which means append.
     */
    private boolean resetAll;

    GFRequest(String path, Class<T> resultType) {
        super(Method.POST, UrlUtils.getFullUrl(path), null);
        this.resultType = resultType;
    }

    /**
     * 为 true 时页面用结果替换已有列表, 否则追加
     */
    public void setResetAll(boolean resetAll) {
        this.resetAll = resetAll;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    protected T parse(String data) throws ParseException {
        try {
            if (resultType == JSONObject.class) {
                // For raw replies, text that does not start with a brace, including null, gives an
                // empty JSONObject instead of failing; for example, "[]" gives {}.
                return resultType.cast(data != null && data.startsWith("{") ? new JSONObject(data) : new JSONObject());
            }
            // Empty or null data gives a null result rather than a parse error.
            T result = TextUtils.isEmpty(data) ? null : new Gson().fromJson(data, resultType);
            if (result instanceof ListFileResult) {
                ((ListFileResult) result).setNeedResetAll(resetAll);
            }
            return result;
        } catch (Exception e) {
            // Any failure, including malformed JSON or a bad cast, reaches the network layer as a
            // single ParseException.
            throw new ParseException(e);
        }
    }
}
