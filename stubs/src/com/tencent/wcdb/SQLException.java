// Stand-in for WCDB's SQLException: thrown for SQL errors of the Android SQLite underneath.
package com.tencent.wcdb;

public class SQLException extends RuntimeException {

    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
