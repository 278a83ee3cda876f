/*
 * Holds the single SQLiteOpenHelper for app.db, created lazily with the application context from
 * AppContextProvider. When the database file is first created, onCreate runs the CREATE statement
 * of each entry in TABLES, which lists only the search history table. Callers open the database
 * through getDatabaseHelper.
 */
package com.galvonex.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvonex.context.AppContextProvider;
import com.galvonex.search.history.SearchHistoryDao;
import com.melvenix.android.data.database.TableDefinition;

/**
 * 应用自己的 SQLite 库(app.db)及其中的表
 */
public final class AppDatabaseManager {

    /**
     * A table added here reaches existing databases only through onUpgrade, which runs only when
     * the version passed to the helper rises.
     */
    private static final TableDefinition[] TABLES = {SearchHistoryDao.SearchHistoryTable.TABLE};

    private static volatile AppDatabaseManager instance;

    private final SQLiteOpenHelper helper;

    private AppDatabaseManager(Context context) {
        // Version 1. The constructor does not open the file; that happens on the first
        // getWritableDatabase or getReadableDatabase call.
        helper = new SQLiteOpenHelper(context, "app.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (TableDefinition table : TABLES) {
                    db.execSQL(table.getCreateSql());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static AppDatabaseManager getInstance() {
        // Double-checked locking: the volatile field lets this unlocked check see a fully built
        // instance, and the second check inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (AppDatabaseManager.class) {
                if (instance == null) {
                    instance = new AppDatabaseManager(AppContextProvider.getContext());
                }
            }
        }
        return instance;
    }

    public SQLiteOpenHelper getDatabaseHelper() {
        return helper;
    }
}
