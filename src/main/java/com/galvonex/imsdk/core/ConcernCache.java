/*
 * Four static volatile slots, each replaced as a whole. Setters store the given set reference
 * itself and getters return it without locking. The slots change independently, so a reader may
 * see a new group set beside an older person set. The update time is 0 until first set.
 */
package com.galvonex.imsdk.core;

import java.util.Set;

/**
 * 超级关注的群、同事、外部联系人 id, 以及最后同步的时间. null 表示没有
 */
public class ConcernCache {

    private static volatile Set<String> concernGroupIds;
    private static volatile Set<String> concernPersonIds;
    private static volatile Set<String> concernExternalIds;
    private static volatile long concernUpdateTime;

    public static Set<String> getConcernGroupIds() {
        return concernGroupIds;
    }

    public static void setConcernGroupIds(Set<String> ids) {
        concernGroupIds = ids;
    }

    public static Set<String> getConcernPersonIds() {
        return concernPersonIds;
    }

    public static void setConcernPersonIds(Set<String> ids) {
        concernPersonIds = ids;
    }

    public static Set<String> getConcernExternalIds() {
        return concernExternalIds;
    }

    public static void setConcernExternalIds(Set<String> ids) {
        concernExternalIds = ids;
    }

    public static long getConcernUpdateTime() {
        return concernUpdateTime;
    }

    public static void setConcernUpdateTime(long time) {
        concernUpdateTime = time;
    }
}
