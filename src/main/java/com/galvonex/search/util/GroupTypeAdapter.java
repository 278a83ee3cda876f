/*
 * Decodes a search result's group JSON into a Group, mapping fields by name with a default Gson; a
 * missing, JSON null or non-object element gives null.
 */
package com.galvonex.search.util;

import com.dornemex.eas.eclite.model.Group;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 搜索结果里的群组: 字段按名称直接读出, 空值或非对象为 null
 */
public class GroupTypeAdapter implements JsonDeserializer<Group> {

    @Override
    public Group deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        // A fresh Gson is used instead of the context, so adapters registered for Group, including
        // this one, play no part in the nested call.
        return new Gson().fromJson(json, Group.class);
    }
}
