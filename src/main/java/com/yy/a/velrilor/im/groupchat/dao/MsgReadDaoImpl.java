/*
 * Implements MsgReadDao directly against a RoomDatabase. The constructor prepares one insertion
 * adapter and one update adapter whose SQL and bind order stay fixed for the object's life; the
 * two write methods wrap each adapter call in a transaction, and the lookup runs a pooled
 * one-argument query and copies the first cursor row into a new entity. Entity fields live under
 * differently named columns: msgId in mfId, groupId in loginUid, readState in mSumMsgNum, version
 * in mUpdateTime, readTime in mgId.
 */
package com.yy.a.velrilor.im.groupchat.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yy.a.velrilor.im.groupchat.db.entity.GroupReadInfoEntity;

public final class MsgReadDaoImpl implements MsgReadDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfGroupReadInfoEntity;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfGroupReadInfoEntity;

    public MsgReadDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfGroupReadInfoEntity = new EntityInsertionAdapter<GroupReadInfoEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `group_msg_read`(`mfId`,`loginUid`,`mSumMsgNum`,`mUpdateTime`,`mgId`) VALUES (?,?,?,?,?)";
            }

            // Placeholder positions follow the column list in createQuery; reordering one without
            // the other writes values into the wrong columns.
            @Override
            public void bind(SupportSQLiteStatement stmt, GroupReadInfoEntity value) {
                stmt.bindLong(1, value.msgId);
                stmt.bindLong(2, value.groupId);
                stmt.bindLong(3, value.readState);
                stmt.bindLong(4, value.version);
                stmt.bindLong(5, value.readTime);
            }
        };
        this.__updateAdapterOfGroupReadInfoEntity = new EntityDeletionOrUpdateAdapter<GroupReadInfoEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR IGNORE `group_msg_read` SET `mfId` = ?,`loginUid` = ?,`mSumMsgNum` = ?,`mUpdateTime` = ?,`mgId` = ? WHERE `mfId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GroupReadInfoEntity value) {
                stmt.bindLong(1, value.msgId);
                stmt.bindLong(2, value.groupId);
                stmt.bindLong(3, value.readState);
                stmt.bindLong(4, value.version);
                stmt.bindLong(5, value.readTime);
                // The WHERE key is msgId as well, so an update only rewrites the row whose mfId
                // already equals the entity's msgId; if no such row exists, nothing changes and no
                // error is raised.
                stmt.bindLong(6, value.msgId);
            }
        };
    }

    @Override
    public void insertMsgRead(GroupReadInfoEntity msgRead) {
        // The work commits only if setTransactionSuccessful runs before endTransaction; if insert
        // throws, the finally block ends the transaction without it and the insert is rolled back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfGroupReadInfoEntity.insert(msgRead);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateMsgRead(GroupReadInfoEntity msgRead) {
        __db.beginTransaction();
        try {
            // handle runs the prepared UPDATE for this single entity inside the same
            // commit-or-roll-back pattern as insertMsgRead.
            __updateAdapterOfGroupReadInfoEntity.handle(msgRead);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public GroupReadInfoEntity findMsgRead(long id) {
        final String _sql = "SELECT * FROM group_msg_read WHERE mfId = ?";
        // acquire returns a pooled statement sized for one argument; the finally block releases it
        // back to the pool, so it must not be kept past this method.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when the table lacks a column,
            // instead of returning -1.
            final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("mfId");
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("loginUid");
            final int _cursorIndexOfReadState = _cursor.getColumnIndexOrThrow("mSumMsgNum");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("mUpdateTime");
            final int _cursorIndexOfReadTime = _cursor.getColumnIndexOrThrow("mgId");
            final GroupReadInfoEntity _result;
            // Only the first row is read, and with no match the result is null; for example,
            // findMsgRead(7) with no row whose mfId is 7 returns null.
            if(_cursor.moveToFirst()) {
                _result = new GroupReadInfoEntity();
                _result.msgId = _cursor.getLong(_cursorIndexOfMsgId);
                _result.groupId = _cursor.getLong(_cursorIndexOfGroupId);
                _result.readState = _cursor.getInt(_cursorIndexOfReadState);
                _result.version = _cursor.getInt(_cursorIndexOfVersion);
                _result.readTime = _cursor.getLong(_cursorIndexOfReadTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
