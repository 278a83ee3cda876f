/*
 * Decodes one search hit into a SearchInfo. An object with fileId but no message goes through
 * SearchFileInfo and its own conversion. Any other object is filled field by field, and person,
 * group, message and each messageList entry are handed back to the context, so adapters registered
 * for those types apply. Highlight and the two paging flags are read the same way on both paths.
 * SearchMsgInfoAdapter decodes messageList entries and accepts either a wrapper holding message or
 * a bare message object.
 */
package com.galvonex.search.util;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.entity.SearchMsgInfo;
import com.galvonex.search.ingroup.model.entity.SearchFileInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 一条搜索结果: 带 person/group/message 的按字段读出; 只是文件信息(有 fileId)的转成文件结果.
 * 本类结果超出了这次要的条数时服务端标上 ifNextUpToLimit(末行的“查看更多”)与 showMore(分类标题上的“更多”)
 */
public class SearchInfoTypeAdapter implements JsonDeserializer<SearchInfo> {

    @Override
    public SearchInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        JsonObject obj = json.getAsJsonObject();
        // fileId alone marks a file hit; an object carrying both fileId and message takes the
        // general path below.
        if (obj.has("fileId") && !obj.has("message")) {
            SearchFileInfo file = context.deserialize(obj, SearchFileInfo.class);
            SearchInfo info = file.transformToSearchInfo();
            // When the conversion gives null, null is returned and no highlight or flags are set.
            if (info != null) {
                info.highlight = RecMessageItemTypeAdapter.string(obj, "highlight");
                info.ifNextUpToLimit = flag(obj, "ifNextUpToLimit");
                info.showMore = flag(obj, "showMore");
            }
            return info;
        }
        SearchInfo info = new SearchInfo();
        // A missing key hands null to the context, which yields a null field, so a hit may carry
        // any mix of person, group and message.
        info.person = context.deserialize(obj.get("person"), PersonDetail.class);
        info.group = context.deserialize(obj.get("group"), Group.class);
        info.message = context.deserialize(obj.get("message"), RecMessageItem.class);
        info.highlight = RecMessageItemTypeAdapter.string(obj, "highlight");
        info.ifNextUpToLimit = flag(obj, "ifNextUpToLimit");
        info.showMore = flag(obj, "showMore");
        // When the key is absent, messageNumFound keeps its default; a present value must be
        // readable by getAsInt.
        if (obj.has("messageNumFound")) {
            info.messageNumFound = obj.get("messageNumFound").getAsInt();
        }
        // A messageList that is not an array is ignored and the field is left unset; an empty
        // array gives an empty list.
        if (obj.has("messageList") && obj.get("messageList").isJsonArray()) {
            JsonArray array = obj.getAsJsonArray("messageList");
            info.messageList = new ArrayList<>();
            for (JsonElement e : array) {
                info.messageList.add(context.<SearchMsgInfo>deserialize(e, SearchMsgInfo.class));
            }
        }
        return info;
    }

    /**
     * An absent key means false. A present value goes through getAsBoolean, so true or the string
     * "true" gives true.
     */
    private static boolean flag(JsonObject obj, String key) {
        return obj.has(key) && obj.get(key).getAsBoolean();
    }

    /**
     * 聊天记录结果里的一条命中消息
     */
    public static class SearchMsgInfoAdapter implements JsonDeserializer<SearchMsgInfo> {

        @Override
        public SearchMsgInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json == null || !json.isJsonObject()) {
                return null;
            }
            JsonObject obj = json.getAsJsonObject();
            SearchMsgInfo info = new SearchMsgInfo();
            // With a message key only that inner object is decoded; otherwise the whole entry is
            // the message. highlight is always taken from the outer object.
            info.message = context.deserialize(obj.has("message") ? obj.get("message") : obj, RecMessageItem.class);
            info.highlight = RecMessageItemTypeAdapter.string(obj, "highlight");
            return info;
        }
    }
}
