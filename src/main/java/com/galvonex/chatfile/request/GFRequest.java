package com.galvonex.chatfile.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.request.Request;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 群文件接口的公共部分: 表单参数以 POST 发送, 返回的 data 由 Gson 解析为 resultType,
 * resultType 为 JSONObject 时原样返回
 */
abstract class GFRequest<T> extends Request<T> {

    protected final Map<String, String> params = new HashMap<>();
    private final Class<T> resultType;

    GFRequest(String path, Class<T> resultType) {
        super(Method.POST, UrlUtils.getFullUrl(path), null);
        this.resultType = resultType;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    protected T parse(String data) throws ParseException {
        try {
            if (resultType == JSONObject.class) {
                return resultType.cast(data != null && data.startsWith("{") ? new JSONObject(data) : new JSONObject());
            }
            return TextUtils.isEmpty(data) ? null : new Gson().fromJson(data, resultType);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
