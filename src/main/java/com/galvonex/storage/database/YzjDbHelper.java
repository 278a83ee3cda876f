/*
 * Singleton that passes the fixed name yzj.db to XtDbStore.openDatabase on each getDatabase call;
 * the name holds no user id, so all accounts share it.
 */
package com.galvonex.storage.database;

import com.dornemex.eas.eclite.commons.store.XtDbStore;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * 应用的公共库（与用户无关的数据）
 */
public class YzjDbHelper {
    private static final YzjDbHelper INSTANCE = new YzjDbHelper();

    public static YzjDbHelper getInstance() {
        return INSTANCE;
    }

    public SQLiteDatabase getDatabase() {
        return XtDbStore.openDatabase("yzj.db", false);
    }
}
