/*
 * Base for data access objects over the app database held by AppDatabaseManager. Each call asks
 * the manager for its helper and opens a readable or writable database on the spot, so subclasses
 * pass table names and clauses and get the raw results back. Query results are wrapped so that the
 * platform cursor can be returned as the Cursor type imported here.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.database.CursorWrapper;

import com.galvonex.android.db.AppDatabaseManager;
import com.tencent.wcdb.Cursor;

/**
 * 应用库(AppDatabaseManager)上的增删改查
 *
 * @param <T> 一行对应的实体
 */
public abstract class BaseDao<T> {

    /**
     * 子类的标识, 可为空串
     */
    protected final String tag;

    public BaseDao(String tag) {
        this.tag = tag;
    }

    protected Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
        // No grouping or having clause is used; limit is the SQL LIMIT text, or null for no limit.
        return new DaoCursor(AppDatabaseManager.getInstance().getDatabaseHelper().getReadableDatabase()
                .query(table, columns, selection, selectionArgs, null, null, orderBy, limit));
    }

    /**
     * 返回改动的行数
     */
    protected int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return AppDatabaseManager.getInstance().getDatabaseHelper().getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    /**
     * 返回新行的 id, 失败为 -1
     */
    protected long insert(String table, ContentValues values) {
        return AppDatabaseManager.getInstance().getDatabaseHelper().getWritableDatabase().insert(table, null, values);
    }

    /**
     * Adapts a platform cursor to the imported Cursor interface by handing every call to the
     * wrapped cursor; it adds no behavior of its own.
     */
    private static class DaoCursor extends CursorWrapper implements Cursor {

        DaoCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
