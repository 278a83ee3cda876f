/*
 * Holds one page of search hits and turns a JSON reply into it. parse builds a Gson with type
 * adapters for the page, hits, messages and groups. The page Adapter walks the "list" array,
 * passes each item to the registered SearchInfo adapter through the context, and stamps every hit
 * with the caller's searchType. Any failure comes out as a ParseException, and an empty reply
 * gives null.
 */
package com.galvonex.search.entity;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.search.util.GroupTypeAdapter;
import com.galvonex.search.util.RecMessageItemTypeAdapter;
import com.galvonex.search.util.SearchInfoTypeAdapter;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 一页搜索结果
 */
public class SearchResult {

    @SerializedName("list")
    public List<SearchInfo> infoList;
    public boolean hasMore;
    /**
     * 结果来自本地缓存
     */
    public boolean fromCache;

    /**
     * 解析一页搜索结果, 每条标上 searchType; 空串返回 null
     */
    public static SearchResult parse(String jsonStr, int searchType) throws ParseException {
        // Null or empty input returns null rather than an empty page, so callers must check for
        // null.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            // A new Gson is built on each call so the Adapter can carry this call's searchType.
            return new GsonBuilder()
                    .registerTypeAdapter(SearchResult.class, new Adapter(searchType))
                    .registerTypeAdapter(SearchInfo.class, new SearchInfoTypeAdapter())
                    .registerTypeAdapter(SearchMsgInfo.class, new SearchInfoTypeAdapter.SearchMsgInfoAdapter())
                    .registerTypeAdapter(Group.class, new GroupTypeAdapter())
                    .registerTypeAdapter(RecMessageItem.class, new RecMessageItemTypeAdapter())
                    .create().fromJson(jsonStr, SearchResult.class);
        } catch (Exception e) {
            // Any exception, including a JsonParseException from the adapters, is wrapped and
            // thrown as a ParseException.
            throw new ParseException(e);
        }
    }

    /**
     * 解析 {"list": [...], "hasMore": bool}, 每条结果标上构造时给的 searchType
     */
    public static class Adapter implements JsonDeserializer<SearchResult> {
        private final int searchType;

        public Adapter(int searchType) {
            this.searchType = searchType;
        }

        @Override
        public SearchResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject obj = json.getAsJsonObject();
            SearchResult result = new SearchResult();
            // A missing "hasMore" counts as false.
            result.hasMore = obj.has("hasMore") && obj.get("hasMore").getAsBoolean();
            // The list is never null, even when "list" is missing.
            result.infoList = new ArrayList<>();
            // A "list" value that is not an array is ignored, and the page comes out empty.
            if (obj.has("list") && obj.get("list").isJsonArray()) {
                for (JsonElement item : obj.getAsJsonArray("list")) {
                    SearchInfo info = context.deserialize(item, SearchInfo.class);
                    // Items the hit adapter turns into null are skipped rather than added.
                    if (info != null) {
                        // This overwrites any type the item adapter set, so every hit takes the
                        // caller's type.
                        info.searchType = searchType;
                        result.infoList.add(info);
                    }
                }
            }
            return result;
        }
    }
}
