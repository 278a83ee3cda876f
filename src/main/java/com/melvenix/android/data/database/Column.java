/*
 * Name and SQL type of one column, read by TableBuilder when it writes its create statement.
 */
package com.melvenix.android.data.database;

/**
 * 表的一列
 */
public class Column {

    public enum DataType {
        TEXT, INTEGER, REAL, BLOB
    }

    final String name;
    final DataType type;

    Column(String name, DataType type) {
        this.name = name;
        this.type = type;
    }
}
