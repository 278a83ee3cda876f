/*
 * Holds message change values in memory only, keyed by group, message and item.
 */
package com.dornemex.eas.eclite.cache;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息的一般变更(回复数、接龙等), 以 群 id + 消息 id + 变更项 为键保存其值
 */
public class GeneralMsgChgStore {

    private static final Map<String, String> values = new ConcurrentHashMap<>();

    private static String key(String groupId, String msgId, String dataKey) {
        // For example, group g1, message m1 and item reply give the key g1/m1/reply.
        return groupId + "/" + msgId + "/" + dataKey;
    }

    /**
     * db 为调用方正在使用的库, 传 null 时由本类自行保存. value 为 null 时删除该项
     */
    public static void upsert(SQLiteDatabase db, String groupId, String msgId, String dataKey, String value) {
        // A null value removes the key, because ConcurrentHashMap does not accept null values.
        if (value == null) {
            values.remove(key(groupId, msgId, dataKey));
        } else {
            values.put(key(groupId, msgId, dataKey), value);
        }
    }

    public static String query(String groupId, String msgId, String dataKey) {
        return values.get(key(groupId, msgId, dataKey));
    }
}
