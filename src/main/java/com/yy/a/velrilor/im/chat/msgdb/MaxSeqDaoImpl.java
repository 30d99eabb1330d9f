/*
 * Implements MaxSeqDao on Room's runtime classes with explicit SQL. The insert goes through an
 * EntityInsertionAdapter built once in the constructor and runs inside a transaction; the lookup
 * binds the id into a pooled RoomSQLiteQuery, reads at most one row from the cursor, and closes
 * the cursor and releases the query afterwards.
 */
package com.yy.a.velrilor.im.chat.msgdb;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yy.a.velrilor.im.chat.msgdb.entity.MaxSeq;

public final class MaxSeqDaoImpl implements MaxSeqDao {
    private final RoomDatabase __db;

    /**
     * Built once and reused by every insertMaxSeq call.
     */
    private final EntityInsertionAdapter __insertionAdapterOfMaxSeq;

    public MaxSeqDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMaxSeq = new EntityInsertionAdapter<MaxSeq>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `max_seq`(`id`,`maxSeq1`,`maxSeq2`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MaxSeq value) {
                // Bind indexes are 1-based and follow the column list id, maxSeq1, maxSeq2 in the
                // SQL above; changing the order on only one side would write values into the wrong
                // columns.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.maxSeq1);
                stmt.bindLong(3, value.maxSeq2);
            }
        };
    }

    @Override
    public void insertMaxSeq(MaxSeq maxSeq) {
        // endTransaction() is in finally so it runs even if the insert throws.
        // setTransactionSuccessful() is reached only when the insert succeeds.
        __db.beginTransaction();
        try {
            __insertionAdapterOfMaxSeq.insert(maxSeq);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public MaxSeq getMaxSeq(long peerUid) {
        final String _sql = "SELECT * FROM max_seq WHERE id = ?";
        // The 1 is the number of bind arguments; the query object comes from a shared pool, so the
        // finally block must release it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, peerUid);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Columns are looked up by name, so the column order of SELECT * does not matter; a
            // missing column throws IllegalArgumentException.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMaxSeq1 = _cursor.getColumnIndexOrThrow("maxSeq1");
            final int _cursorIndexOfMaxSeq2 = _cursor.getColumnIndexOrThrow("maxSeq2");
            final MaxSeq _result;
            // Only the first row is read, and with no matching row the method returns null.
            if (_cursor.moveToFirst()) {
                _result = new MaxSeq();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.maxSeq1 = _cursor.getLong(_cursorIndexOfMaxSeq1);
                _result.maxSeq2 = _cursor.getLong(_cursorIndexOfMaxSeq2);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing and releasing in finally runs even when reading a column throws.
            _cursor.close();
            _statement.release();
        }
    }
}
