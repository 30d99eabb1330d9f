package com.yy.a.velrilor.im.groupchat.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.h;
import androidx.room.i;
import androidx.room.x;
import androidx.sqlite.db.g;

import com.yy.a.velrilor.im.groupchat.db.entity.GroupReadInfoEntity;

/**
 * Reads and writes the group_msg_read table. Fields map to columns as msgId to mfId, groupId to
 * loginUid, readState to mSumMsgNum, version to mUpdateTime and readTime to mgId.
 */
public final class MsgReadDaoImpl implements MsgReadDao {
    private final RoomDatabase __db;

    private final i __insertionAdapterOfGroupReadInfoEntity;

    private final h __updateAdapterOfGroupReadInfoEntity;

    public MsgReadDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfGroupReadInfoEntity = new i<GroupReadInfoEntity>(__db) {
            @Override
            public String a() {
                // On a key conflict the existing row is replaced, so inserting again acts as an
                // upsert.
                return "INSERT OR REPLACE INTO `group_msg_read`(`mfId`,`loginUid`,`mSumMsgNum`,`mUpdateTime`,`mgId`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void a(g stmt, GroupReadInfoEntity value) {
                // Bind positions follow the column list order in the statement above. Reordering
                // either one requires reordering the other.
                stmt.a(1, value.msgId);
                stmt.a(2, value.groupId);
                stmt.a(3, value.readState);
                stmt.a(4, value.version);
                stmt.a(5, value.readTime);
            }
        };
        this.__updateAdapterOfGroupReadInfoEntity = new h<GroupReadInfoEntity>(__db) {
            @Override
            public String a() {
                // OR IGNORE skips a row that would break a constraint instead of failing. An mfId
                // with no matching row updates nothing.
                return "UPDATE OR IGNORE `group_msg_read` SET `mfId` = ?,`loginUid` = ?,`mSumMsgNum` = ?,`mUpdateTime` = ?,`mgId` = ? WHERE `mfId` = ?";
            }

            @Override
            public void a(g stmt, GroupReadInfoEntity value) {
                stmt.a(1, value.msgId);
                stmt.a(2, value.groupId);
                stmt.a(3, value.readState);
                stmt.a(4, value.version);
                stmt.a(5, value.readTime);
                // The sixth bind fills the WHERE clause with the same msgId, so the row is matched
                // by its current mfId.
                stmt.a(6, value.msgId);
            }
        };
    }

    @Override
    public void insertMsgRead(GroupReadInfoEntity msgRead) {
        // The call after the write runs only if the write returns without throwing. The call in
        // finally runs in both cases.
        __db.g();
        try {
            __insertionAdapterOfGroupReadInfoEntity.a(msgRead);
            __db.j();
        } finally {
            __db.h();
        }
    }

    @Override
    public void updateMsgRead(GroupReadInfoEntity msgRead) {
        __db.g();
        try {
            __updateAdapterOfGroupReadInfoEntity.a(msgRead);
            __db.j();
        } finally {
            __db.h();
        }
    }

    @Override
    public GroupReadInfoEntity findMsgRead(long id) {
        final String _sql = "SELECT * FROM group_msg_read WHERE mfId = ?";
        final x _statement = x.a(_sql, 1);
        int _argIndex = 1;
        _statement.a(_argIndex, id);
        final Cursor _cursor = __db.a(_statement);
        try {
            // Columns are resolved by name, and a missing column throws IllegalArgumentException.
            final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("mfId");
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("loginUid");
            final int _cursorIndexOfReadState = _cursor.getColumnIndexOrThrow("mSumMsgNum");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("mUpdateTime");
            final int _cursorIndexOfReadTime = _cursor.getColumnIndexOrThrow("mgId");
            final GroupReadInfoEntity _result;
            // Only the first row is read. An empty result gives null.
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
            // The cursor is closed even when reading a column throws.
            _cursor.close();
            _statement.a();
        }
    }
}
