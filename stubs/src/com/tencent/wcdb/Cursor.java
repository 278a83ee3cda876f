// Stand-in for WCDB's Cursor: Android's own cursor, as WCDB here runs on Android's SQLite.
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
