// Stand-in for WCDB's SQLiteDatabase: a replacement over Android's own SQLite
// (android.database.sqlite), with no encryption.
package com.tencent.wcdb.database;

import android.database.CursorWrapper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;

public class SQLiteDatabase {

    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, android.database.sqlite.SQLiteDatabase.CursorFactory factory) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, factory));
    }

    /**
     * Unlike execSQL here and WCDB itself, rawQuery does not wrap Android's SQLException in WCDB's
     * SQLException.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new WcdbCursor(db.rawQuery(sql, selectionArgs));
    }

    public void execSQL(String sql) {
        try {
            db.execSQL(sql);
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    public void execSQL(String sql, Object[] bindArgs) {
        try {
            db.execSQL(sql, bindArgs);
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    private static class WcdbCursor extends CursorWrapper implements Cursor {

        WcdbCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
