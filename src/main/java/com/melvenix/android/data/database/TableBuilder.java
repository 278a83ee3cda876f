/*
 * Collects columns in call order and turns them into a create-table statement; addColumn returns
 * the builder, so calls can be chained.
 */
package com.melvenix.android.data.database;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐列拼出表结构; 每张表另有自增主键 _id
 */
public class TableBuilder implements TableDefinition {

    private final String tableName;
    private final List<Column> columns = new ArrayList<>();

    public TableBuilder(String tableName) {
        this.tableName = tableName;
    }

    public TableBuilder addColumn(String name, Column.DataType type) {
        columns.add(new Column(name, type));
        return this;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public String getCreateSql() {
        // For table t with columns a TEXT and b INTEGER, this gives CREATE TABLE IF NOT EXISTS t
        // (_id INTEGER PRIMARY KEY AUTOINCREMENT, a TEXT, b INTEGER).
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Column column : columns) {
            sql.append(", ").append(column.name).append(' ').append(column.type.name());
        }
        return sql.append(')').toString();
    }
}
