/*
 * Gives access to the business database through one shared instance, and picks which message
 * database holds a group's messages.
 */
package com.melvenix.android.dao;

import com.dornemex.eas.eclite.commons.store.XtDbStore;
import com.galvonex.storage.database.ExtMsgDbHelper;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * 业务数据库 melvenix.db，以及按群找到其消息所在的库
 */
public class MelvenixDbHelper {
    private static final MelvenixDbHelper INSTANCE = new MelvenixDbHelper();

    public static MelvenixDbHelper getInstance() {
        return INSTANCE;
    }

    public SQLiteDatabase getWritableDatabase() {
        return XtDbStore.openDatabase("melvenix.db", false);
    }

    /**
     * checkExt 为 true 时外部群（groupId 以 _ext 结尾）的消息在外部消息库，其余都在内部消息库
     */
    public static SQLiteDatabase getDatabaseForGroup(String groupId, boolean checkExt) {
        // For example, group id g1_ext with checkExt true goes to the external store; with
        // checkExt false every id uses the internal one.
        if (checkExt && groupId.endsWith("_ext")) {
            return ExtMsgDbHelper.getDatabase();
        }
        return XtDbStore.getDatabase();
    }
}
