package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON 工具，使用共用的 Gson
 */
public class JsonUtils {

    public static Gson getGson() {
        return GsonUtils.getNoNullInstance();
    }

    public static Gson getNoNullInstance() {
        return GsonUtils.getNoNullInstance();
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return getGson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
