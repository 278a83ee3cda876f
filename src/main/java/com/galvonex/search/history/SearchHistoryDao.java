/*
 * Keeps search keywords per current user (Me.open_eid) in the SearchHistory table, tagged with a
 * type. Type "0" stands for every row whose type is not "1", including rows with a null type.
 * Saving updates the matching row's time or inserts a new row, queries return the newest rows
 * first, and deletes use the same type rule as queries.
 */
package com.galvonex.search.history;

import android.content.ContentValues;
import android.text.TextUtils;

import com.melvenix.android.dao.BaseDao;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.DatabaseTable;
import com.melvenix.android.data.database.TableBuilder;
import com.melvenix.android.data.database.TableDefinition;
import com.melvenix.android.util.StringUtils;
import com.dornemex.eas.eclite.model.Me;
import com.tencent.wcdb.Cursor;
import com.galvonex.android.db.AppDatabaseManager;
import com.galvonex.search.entity.SearchHistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史
 */

public class SearchHistoryDao extends BaseDao<SearchHistoryItem> {

    /**
     * Only the deletes lock on this; queries and saves don't.
     */
    private static final Object LOCK = new Object();

    public SearchHistoryDao() {
        super("");
    }

    /**
     * Returns null, not an empty list, when limit is 0 or less or when no row matches.
     */
    public List<SearchHistoryItem> querySearchHistory(int limit, String type) {
        List<SearchHistoryItem> items = null;
        if (limit <= 0) {
            return items;
        }
        Cursor cursor;
        if ("0".equals(type)) {
            // For type "0" this matches rows typed "2" or null but not "1"; the limit goes to the
            // query as a string.
            cursor = query("SearchHistory", null, "eid = ? and (type <> ? or type is null)", new String[]{Me.get().open_eid, "1"}, "update_time DESC", String.valueOf(limit));
        } else {
            cursor = query("SearchHistory", null, "eid = ? and type =  ?", new String[]{Me.get().open_eid, type}, "update_time DESC", String.valueOf(limit));
        }
        if (cursor.moveToFirst()) {
            items = new ArrayList<>();
            while (!cursor.isAfterLast()) {
                SearchHistoryItem item = new SearchHistoryItem();
                item.keyWord = cursor.getString(cursor.getColumnIndex("key_word"));
                item.updateTime = cursor.getString(cursor.getColumnIndex("update_time"));
                item.eid = cursor.getString(cursor.getColumnIndex("eid"));
                item.type = cursor.getString(cursor.getColumnIndex("type"));
                items.add(item);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return items;
    }

    /**
     * An empty keyword saves nothing. The row's update_time is set to the current millisecond
     * count as text.
     */
    public void saveSearchHistory(String keyWord, String type) {
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("key_word", keyWord);
        values.put("update_time", String.valueOf(System.currentTimeMillis()));
        values.put("type", type);
        // eid is written only when non-empty, so a row saved without an eid keeps eid null.
        if (!StringUtils.isNullOrEmpty(Me.get().open_eid)) {
            values.put("eid", Me.get().open_eid);
        }
        String eid = Me.get().open_eid == null ? "" : Me.get().open_eid;
        // ifnull maps a null eid or type to "", so rows saved with null values still match and are
        // updated rather than duplicated; only when no row changes is a new one inserted.
        int rs = update("SearchHistory", values, "key_word =? and ifnull(eid, '') = ? and ifnull(type, '') = ?", new String[]{keyWord, eid, type == null ? "" : type});
        if (rs <= 0) {
            insert("SearchHistory", values);
        }
    }

    /**
     * Returns the number of rows removed.
     */
    public int deleteSearchHistory(String type) {
        int rs = 0;
        synchronized (LOCK) {
            if ("0".equals(type)) {
                rs = AppDatabaseManager.getInstance().getDatabaseHelper().getWritableDatabase().delete("SearchHistory", "eid = ? and (type <> ? or type is null)", new String[]{Me.get().open_eid, "1"});
            } else {
                rs = AppDatabaseManager.getInstance().getDatabaseHelper().getWritableDatabase().delete("SearchHistory", "eid = ? and type = ?", new String[]{Me.get().open_eid, type});
            }
        }
        return rs;
    }

    /**
     * Schema for SearchHistory; all four columns are TEXT, including update_time.
     */
    public static final class SearchHistoryTable implements DatabaseTable {
        public static final TableDefinition TABLE = new TableBuilder("SearchHistory")
                .addColumn("key_word", Column.DataType.TEXT)
                .addColumn("update_time", Column.DataType.TEXT)
                .addColumn("eid", Column.DataType.TEXT)
                .addColumn("type", Column.DataType.TEXT);

    }

}
