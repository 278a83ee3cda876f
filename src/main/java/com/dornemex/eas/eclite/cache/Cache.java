/*
 * Keeps groups, open ids, per-company group sync times and user tokens in one private
 * SharedPreferences file. Groups are also mirrored in a concurrent in-memory map that is filled
 * from the file on first use. Every group read or write calls ensureGroupsLoaded first, so the map
 * is complete before it is searched or changed. The other values are read and written straight
 * through the file under key prefixes. Each write uses apply, which updates the in-memory
 * preferences at once and writes to disk in the background.
 */
package com.dornemex.eas.eclite.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.dao.PersonStore;
import com.galvonex.context.AppContextProvider;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本地缓存：群组、公众号、openId、群组更新时间和 user token。
 * 内存中保存一份，写入时同时存到 "eclite_cache"，进程重启后从中读回。
 */
public class Cache {

    private static final String PREFS = "eclite_cache";
    private static final String KEY_GROUP = "group_";
    private static final String KEY_OPEN_ID = "open_id_";
    /**
     * This prefix also starts with KEY_GROUP, so the group loader must exclude it; otherwise a key
     * like group_update_time_e1 would be parsed as a Group.
     */
    private static final String KEY_GROUP_UPDATE_TIME = "group_update_time_";
    private static final String KEY_USER_TOKEN = "user_token_";

    private static final Gson gson = new Gson();
    private static final Map<String, Group> groups = new ConcurrentHashMap<>();
    /**
     * Set once the file has been read, so later ensureGroupsLoaded calls return at once.
     */
    private static volatile boolean groupsLoaded;

    private static SharedPreferences prefs() {
        return AppContextProvider.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 第一次访问时把保存的群组读入内存
     */
    private static synchronized void ensureGroupsLoaded() {
        if (groupsLoaded) {
            return;
        }
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            if (entry.getKey().startsWith(KEY_GROUP) && !entry.getKey().startsWith(KEY_GROUP_UPDATE_TIME)
                    && entry.getValue() instanceof String) {
                // Each stored value is the Gson JSON of a Group, so the map key comes from the
                // parsed groupId, not from the preference key.
                Group group = gson.fromJson((String) entry.getValue(), Group.class);
                groups.put(group.groupId, group);
            }
        }
        groupsLoaded = true;
    }

    public static Group loadGroup(String groupId) {
        if (groupId == null) {
            return null;
        }
        ensureGroupsLoaded();
        return groups.get(groupId);
    }

    public static void saveGroup(Group group) {
        ensureGroupsLoaded();
        groups.put(group.groupId, group);
        // Stored under KEY_GROUP plus the id, so groupId g1 becomes group_g1, which
        // ensureGroupsLoaded reads back after a restart.
        prefs().edit().putString(KEY_GROUP + group.groupId, gson.toJson(group)).apply();
    }

    public static void saveGroups(List<Group> groupList) {
        for (Group group : groupList) {
            saveGroup(group);
        }
    }

    /**
     * 与某人（或公众号）的单聊/公众号群组，没有时返回 null
     */
    public static Group getGroupByPersonId(String personId) {
        ensureGroupsLoaded();
        // Returns the first single chat or public account group that contains the person. The map
        // has no defined order, so if several groups match, any one of them may come back.
        for (Group group : groups.values()) {
            if ((group.isSingleChat() || group.isPublicAccount()) && group.paticipantIds.contains(personId)) {
                return group;
            }
        }
        return null;
    }

    /**
     * 缓存的公众号(人员库中的公众号)，从第 start 个开始
     */
    public static List<PersonDetail> loadPublicAccounts(int start) {
        List<PersonDetail> all = PersonStore.getInstance().queryPublicAccounts();
        // start must not be negative. With 5 accounts, start 3 returns accounts 3 and 4, and start
        // 5 or more returns an empty list.
        if (start >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(start, all.size()));
    }

    public static String loadOpenId(String userKey) {
        return prefs().getString(KEY_OPEN_ID + userKey, null);
    }

    public static void saveOpenId(String userKey, String openId) {
        prefs().edit().putString(KEY_OPEN_ID + userKey, openId).apply();
    }

    /**
     * 企业 eid 下群组列表的增量更新时间，没有同步过为空串
     */
    public static String getGroupUpdateTime(String eid) {
        return prefs().getString(KEY_GROUP_UPDATE_TIME + eid, "");
    }

    public static void setGroupUpdateTime(String eid, String updateTime) {
        prefs().edit().putString(KEY_GROUP_UPDATE_TIME + eid, updateTime).apply();
    }

    public static String getUserToken(String userId) {
        return prefs().getString(KEY_USER_TOKEN + userId, null);
    }

    public static void saveUserToken(String userId, String token) {
        prefs().edit().putString(KEY_USER_TOKEN + userId, token).apply();
    }

    /**
     * 当前有登录用户
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(Me.get().id);
    }
}
