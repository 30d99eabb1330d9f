package com.yy.app.velrilor.im.db.wrapper;

import android.annotation.SuppressLint;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

import java.util.List;

@SuppressLint("RestrictedApi")
public abstract class InsertDao<T> extends TableDao<T> {

    public InsertDao(RoomDatabase database) {
        super(database);
    }

    protected abstract void bind(SupportSQLiteStatement statement, T data);

    /**
     * Returns 0 without touching the database when the row maps to no table name. Otherwise it
     * returns the statement's executeUpdateDelete() result.
     */
    public final int insert(T data) {
        String db_path = getTableName(data);
        if (CollectionUtils.isEmpty(db_path)) {
            return 0;
        }

        // Tables are created on the first write that targets them.
        if (!tableExists(db_path)) {
            createTable(db_path);
        }
        SupportSQLiteStatement statement = acquire(db_path);
        try {
            bind(statement, data);
            return statement.executeUpdateDelete();
        } finally {
            // Released in finally so a failing bind or execute does not leave the cached statement
            // marked in use for good.
            release(statement, db_path);
        }
    }

    public final int insertAll(List<T> data) {
        if (CollectionUtils.isEmpty(data)) {
            return 0;
        }

        // Only the first element picks the table; every item is written there. The result is the
        // sum of executeUpdateDelete() over all items.
        String db_path = getTableName(data.get(0));
        if (CollectionUtils.isEmpty(db_path)) {
            return 0;
        }

        if (!tableExists(db_path)) {
            createTable(db_path);
        }
        SupportSQLiteStatement statement = acquire(db_path);
        int count = 0;
        try {
            for (T d : data) {
                bind(statement, d);
                count += statement.executeUpdateDelete();
            }
        } finally {
            release(statement, db_path);
        }
        return count;
    }
}
