/*
 * Opens the current user's SQLite database through one shared helper; the file name carries the
 * user id, the version stays 1 and no tables are created here. Only the first getInstance call
 * decides the user: later calls return that same helper until closeDatabase clears it.
 */
package com.melvenix.android.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 当前用户的本地数据库
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper instance;

    public static synchronized DatabaseHelper getInstance(Context context, String userId) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext(), "yzj_" + userId + ".db");
        }
        return instance;
    }

    private DatabaseHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static synchronized void closeDatabase() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }
}
