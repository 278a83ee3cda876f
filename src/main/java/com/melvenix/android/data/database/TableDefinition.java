/*
 * What a table must supply: its name and the SQL that creates it.
 */
package com.melvenix.android.data.database;

/**
 * 表结构: 表名与建表语句
 */
public interface TableDefinition {

    String getTableName();

    String getCreateSql();
}
