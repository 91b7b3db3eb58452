/*
 * Stand-in for LiteOrm's ConflictAlgorithm (com.litesuits.orm), which no registry serves: what an
 * update does when it meets a record with the same key, as SQLite's conflict codes.
 */
package com.litesuits.orm.db.model;

import android.database.sqlite.SQLiteDatabase;

public enum ConflictAlgorithm {
    Replace(SQLiteDatabase.CONFLICT_REPLACE);

    private final int code;

    ConflictAlgorithm(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
