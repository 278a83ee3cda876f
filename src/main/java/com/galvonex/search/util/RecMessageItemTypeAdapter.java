/*
 * Builds a RecMessageItem by hand from one search message object. It copies four string fields,
 * picks the type code and stores param as a JSON string. The static string helper is shared with
 * SearchInfoTypeAdapter.
 */
package com.galvonex.search.util;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 搜索结果里的消息; param 无论是对象还是字符串都存为 paramJson 字符串
 */
public class RecMessageItemTypeAdapter implements JsonDeserializer<RecMessageItem> {

    @Override
    public RecMessageItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        JsonObject obj = json.getAsJsonObject();
        RecMessageItem item = new RecMessageItem();
        item.msgId = string(obj, "msgId");
        item.groupId = string(obj, "groupId");
        item.content = string(obj, "content");
        item.sendTime = string(obj, "sendTime");
        // msgType wins when both keys are present. With neither key, ftype stays 0; for example
        // {"ftype":2} gives 2.
        item.ftype = obj.has("msgType") ? obj.get("msgType").getAsInt() : obj.has("ftype") ? obj.get("ftype").getAsInt() : 0;
        JsonElement param = obj.get("param");
        if (param != null && !param.isJsonNull()) {
            // A string param is kept as its text, while an object or array is serialized, so
            // {"param":{"a":1}} becomes the string {"a":1}.
            item.paramJson = param.isJsonPrimitive() ? param.getAsString() : param.toString();
        }
        return item;
    }

    /**
     * Both an absent key and JSON null give null. A number or boolean comes back as its text, so 5
     * becomes "5".
     */
    static String string(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
