package com.melvenix.android.data.database;

/**
 * 一张表的声明所在的类, 表结构放在其 TABLE 常量里
 */
public interface DatabaseTable {
}
