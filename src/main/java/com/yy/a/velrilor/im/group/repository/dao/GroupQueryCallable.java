/*
 * Runs a prepared RoomSQLiteQuery on the database held by a GroupDaoImpl and maps each row to a
 * GroupEntity, using the same column mapping as GroupDaoImpl.getAll. No constructor sets the two
 * fields, so both must be assigned before call().
 */
package com.yy.a.velrilor.im.group.repository.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import com.yy.a.velrilor.im.group.repository.entity.GroupEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads all rows of the group table; the query is released only when this object is finalized.
 */
class GroupQueryCallable implements Callable {
    /**
     * If this is left null, queryAll throws NullPointerException when it reaches daoImpl.__db.
     */
    GroupDaoImpl daoImpl;

    RoomSQLiteQuery query;

    @Override
    public Object call() throws Exception {
        // The class implements the raw Callable, so the List comes back typed as Object.
        return queryAll();
    }

    public List<GroupEntity> queryAll() throws Exception {
        final Cursor _cursor = daoImpl.__db.query(query);
        try {
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
            final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folderId");
            final int _cursorIndexOfMsgRcvMode = _cursor.getColumnIndexOrThrow("msgRcvMode");
            final List<GroupEntity> _result = new ArrayList<GroupEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final GroupEntity _item;
                _item = new GroupEntity();
                _item.groupId = _cursor.getInt(_cursorIndexOfGroupId);
                _item.folderId = _cursor.getInt(_cursorIndexOfFolderId);
                _item.msgRcvMode = _cursor.getInt(_cursorIndexOfMsgRcvMode);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes just the cursor; unlike getAll, the query object stays unreleased after each
            // run.
            _cursor.close();
        }
    }

    @Override
    protected void finalize() {
        this.query.release();
    }
}
