/*
 * Parses a JSON array into a List of the given element class, using one shared Gson instance.
 */
package com.galvonex.common.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON 工具
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    /**
     * 解析 JSON 数组；内容不是数组时返回 null
     */
    public static <T> List<T> parseList(String json, Class<T> classOfT) {
        try {
            // The runtime List<T> type makes Gson build T elements rather than maps; any exception
            // yields null.
            return GSON.fromJson(json, TypeToken.getParameterized(List.class, classOfT).getType());
        } catch (Exception e) {
            return null;
        }
    }
}
