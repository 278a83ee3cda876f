/*
 * Keeps group nicknames in memory only; a group id g1 and person id p1 are stored under the key
 * g1/p1.
 */
package com.dornemex.eas.eclite.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 成员在群里设置的群昵称
 */
public class GroupNicknameStore {

    private static final Map<String, String> nicknames = new ConcurrentHashMap<>();

    public static void saveNickname(String groupId, String personId, String nickname) {
        nicknames.put(groupId + "/" + personId, nickname);
    }

    /**
     * 没有设置时返回 null
     */
    public static String getNicknameByGroupIdPersonId(String groupId, String personId) {
        return nicknames.get(groupId + "/" + personId);
    }
}
