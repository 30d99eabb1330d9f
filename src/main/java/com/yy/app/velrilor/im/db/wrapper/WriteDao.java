/*
 * Base for DAOs that write each row into a table chosen from that row by getTableName(data). Every
 * write follows the same order: resolve the table name, create the table when tableExists reports
 * it missing, acquire a pooled statement for that name, bind and run executeInsert(), then release
 * the statement in finally. Because of that finally, the statement goes back to the pool even when
 * bind or the insert throws. Subclasses supply bind and both getTableName methods.
 */
package com.yy.app.velrilor.im.db.wrapper;

import android.annotation.SuppressLint;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

import java.util.List;

@SuppressLint("RestrictedApi")
public abstract class WriteDao<T> extends TableDao<T> {

    public WriteDao(RoomDatabase database) {
        super(database);
    }

    protected abstract void bind(SupportSQLiteStatement statement, T data);

    /**
     * Same flow as InsertDao, but runs executeInsert() per item and returns nothing. Null or empty
     * input does
     * nothing.
     */
    public final void executeAll(List<T> data) {
        if (CollectionUtils.isEmpty(data)) {
            return;
        }

        // Only the first item chooses the table, and every item in the list is inserted into it.
        final String db_path = getTableName(data.get(0));
        if (CollectionUtils.isEmpty(db_path)) {
            return;
        }
        if (!tableExists(db_path)) {
            createTable(db_path);
        }

        // A single statement is reused for the whole batch, and each bind overwrites the previous
        // item's values before the next insert.
        SupportSQLiteStatement statement = acquire(db_path);
        try {
            for (T d : data) {
                bind(statement, d);
                // The row id returned by executeInsert() is discarded.
                statement.executeInsert();
            }
        } finally {
            release(statement, db_path);
        }
    }

    /**
     * Single-row form of executeAll. When the row maps to no table name, nothing is written and no
     * table is created.
     */
    public final void execute(T data) {
        final String db_path = getTableName(data);
        if (CollectionUtils.isEmpty(db_path)) {
            return;
        }

        if (!tableExists(db_path)) {
            createTable(db_path);
        }


        SupportSQLiteStatement statement = acquire(db_path);
        try {
            bind(statement, data);
            statement.executeInsert();
        } finally {
            release(statement, db_path);
        }
    }
}
