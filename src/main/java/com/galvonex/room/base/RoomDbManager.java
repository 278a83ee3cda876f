/*
 * Keeps a name-to-database map guarded by the class lock. put registers a database, and reset
 * closes each one and then empties the map.
 */
package com.galvonex.room.base;

import androidx.room.RoomDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * 按用户打开的 Room 数据库, 切换或退出账号时关闭
 */
public class RoomDbManager {

    private static final Map<String, RoomDatabase> databases = new HashMap<>();

    public static synchronized void put(String name, RoomDatabase database) {
        // Putting the same name again replaces the entry without closing the earlier database.
        databases.put(name, database);
    }

    public static synchronized void reset() {
        for (RoomDatabase database : databases.values()) {
            database.close();
        }
        databases.clear();
    }
}
