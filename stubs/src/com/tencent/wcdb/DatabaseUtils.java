// Stand-in for WCDB's DatabaseUtils: delegates to Android's DatabaseUtils.
package com.tencent.wcdb;

public class DatabaseUtils {

    public static String dumpCursorToString(Cursor cursor) {
        return android.database.DatabaseUtils.dumpCursorToString(cursor);
    }
}
