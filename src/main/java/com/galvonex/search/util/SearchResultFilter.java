/*
 * Static helpers that trim search results. One drops people already present in another result. The
 * limit variants cut a list to its first N entries. toFileList turns file hits into KdFileInfo
 * using the JSON kept in each message's paramJson. filter(SearchResult, SearchResult) changes the
 * result it is given and returns that same object.
 */
package com.galvonex.search.util;

import android.text.TextUtils;

import com.melvenix.android.domain.KdFileInfo;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.entity.SearchResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结果的去重与截断
 */
public final class SearchResultFilter {

    private SearchResultFilter() {
    }

    /**
     * 去掉 result 里已在 poll 中出现过的人员(按人员 id); poll 为空时原样返回
     */
    public static SearchResult filter(SearchResult result, SearchResult poll) {
        // If either result or its list is null, result is returned untouched.
        if (result == null || result.infoList == null || poll == null || poll.infoList == null) {
            return result;
        }
        Set<String> seen = new HashSet<>();
        for (SearchInfo info : poll.infoList) {
            if (info.person != null) {
                // Null ids are added as well, so a person with a null id in poll also removes
                // null-id people from result.
                seen.add(info.person.id);
            }
        }
        List<SearchInfo> kept = new ArrayList<>();
        for (SearchInfo info : result.infoList) {
            // Hits without a person, such as groups, messages and files, always pass, and the
            // original order is kept.
            if (info.person == null || !seen.contains(info.person.id)) {
                kept.add(info);
            }
        }
        result.infoList = kept;
        return result;
    }

    /**
     * 只留前 count 条
     */
    public static List<SearchInfo> filter(List<SearchInfo> list, int count) {
        return limit(list, count);
    }

    public static List<SearchInfo> filterByLimit(List<SearchInfo> list, int limit) {
        return limit(list, limit);
    }

    public static List<SearchInfo> limitResults(List<SearchInfo> list, int limit) {
        return limit(list, limit);
    }

    public static List<SearchInfo> limit(List<SearchInfo> list, int limit) {
        // A null list, a limit of 0 or less, or a list already within the limit is returned as the
        // same object and not copied; for example, limit 0 keeps everything.
        if (list == null || limit <= 0 || list.size() <= limit) {
            return list;
        }
        // A longer list is copied into a new ArrayList of its first limit items, so 5 items with
        // limit 3 keep indexes 0 to 2, and the copy does not depend on the source list.
        return new ArrayList<>(list.subList(0, limit));
    }

    /**
     * 文件结果转成文件信息: id、文件名、扩展名与大小取自消息的 paramJson, 没有 paramJson 的结果略过
     */
    public static List<KdFileInfo> toFileList(List<SearchInfo> list) {
        List<KdFileInfo> files = new ArrayList<>();
        for (SearchInfo info : list) {
            if (info.message == null || TextUtils.isEmpty(info.message.paramJson)) {
                continue;
            }
            try {
                JSONObject object = new JSONObject(info.message.paramJson);
                // optString and optLong give "" and 0 for missing keys, so partial paramJson still
                // yields an entry; unparsable JSON is logged and that hit is skipped.
                files.add(new KdFileInfo(object.optString("fileId"), object.optString("name"),
                        object.optString("ext"), object.optLong("size"), info.message.msgId));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return files;
    }
}
