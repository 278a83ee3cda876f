/*
 * Opens database files in the app's database directory and caches one handle per file name, so
 * repeated calls share the same connection. getDatabase names the file after the current user id;
 * user u1 uses xt_u1.db.
 */
package com.dornemex.eas.eclite.commons.store;

import com.melvenix.android.config.MelvenixApplication;
import com.dornemex.eas.eclite.model.Me;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前用户的内部消息库（每个 personId 一个库文件）
 */
public class XtDbStore {
    private static final Map<String, SQLiteDatabase> databases = new HashMap<>();

    public static SQLiteDatabase getDatabase() {
        return openDatabase("xt_" + Me.get().getUserId() + ".db", true);
    }

    /**
     * 打开（没有则建）应用数据目录下的库；messageTables 为 true 时建出消息表 MsgCacheItem 与 MsgSlice
     */
    public static synchronized SQLiteDatabase openDatabase(String name, boolean messageTables) {
        SQLiteDatabase db = databases.get(name);
        if (db == null) {
            java.io.File file = MelvenixApplication.getContext().getDatabasePath(name);
            // The parent directory may not exist yet, and opening the file would fail without it.
            file.getParentFile().mkdirs();
            db = SQLiteDatabase.openOrCreateDatabase(file.getPath(), null);
            databases.put(name, db);
        }
        // This runs on every call that sets the flag; IF NOT EXISTS makes the repeats harmless.
        if (messageTables) {
            db.execSQL("CREATE TABLE IF NOT EXISTS MsgCacheItem (msgId TEXT PRIMARY KEY, groupId TEXT, content TEXT, sendTime TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS MsgSlice (groupId TEXT, startMsgId TEXT, endMsgId TEXT)");
        }
        return db;
    }
}
