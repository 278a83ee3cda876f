package com.galvonex.storage.database;

import com.melvenix.android.config.MelvenixApplication;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * 应用的公共库（与用户无关的数据）
 */
public class YzjDbHelper {
    private static final YzjDbHelper INSTANCE = new YzjDbHelper();
    private SQLiteDatabase database;

    public static YzjDbHelper getInstance() {
        return INSTANCE;
    }

    public synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            java.io.File file = MelvenixApplication.getContext().getDatabasePath("yzj.db");
            file.getParentFile().mkdirs();
            database = SQLiteDatabase.openOrCreateDatabase(file.getPath(), null);
        }
        return database;
    }
}
