/*
 * Opens the database file named ext_msg_ plus the user id from Me.get(), so each account gets its
 * own file.
 */
package com.galvonex.storage.database;

import com.dornemex.eas.eclite.commons.store.XtDbStore;
import com.dornemex.eas.eclite.model.Me;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * 当前用户的外部（跨企业）消息库，表结构与内部消息库相同
 */
public class ExtMsgDbHelper {

    public static SQLiteDatabase getDatabase() {
        return XtDbStore.openDatabase("ext_msg_" + Me.get().getUserId() + ".db", true);
    }
}
