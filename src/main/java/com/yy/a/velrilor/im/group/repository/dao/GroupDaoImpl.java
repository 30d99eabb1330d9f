/*
 * Implements GroupDao directly against a RoomDatabase, mapping GroupEntity to groupTable. The
 * constructor builds three statement adapters once. Each adapter pairs fixed SQL with a bind
 * method that fills its placeholders from an entity. insert, delete and update each hand the whole
 * list to one adapter, and getAll walks a cursor into new GroupEntity objects.
 */
package com.yy.a.velrilor.im.group.repository.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yy.a.velrilor.im.group.repository.entity.GroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Each list method runs its adapter between __db.beginTransaction() and __db.endTransaction();
 * __db.setTransactionSuccessful() is reached only when the adapter returns without throwing.
 */
public final class GroupDaoImpl implements GroupDao {
    /**
     * Package-private because GroupQueryCallable queries through daoImpl.__db directly.
     */
    final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfGroupEntity;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfGroupEntity;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfGroupEntity;

    public GroupDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfGroupEntity = new EntityInsertionAdapter<GroupEntity>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a new row whose key collides with a stored one deletes that row
                // first, so reinserting groupId 3, folderId 1 overwrites its msgRcvMode.
                return "INSERT OR REPLACE INTO `groupTable`(`groupId`,`folderId`,`msgRcvMode`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GroupEntity value) {
                stmt.bindLong(1, value.groupId);
                stmt.bindLong(2, value.folderId);
                stmt.bindLong(3, value.msgRcvMode);
            }
        };
        this.__deletionAdapterOfGroupEntity = new EntityDeletionOrUpdateAdapter<GroupEntity>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched by groupId and folderId together, and the msgRcvMode of the
                // passed entity plays no part.
                return "DELETE FROM `groupTable` WHERE `groupId` = ? AND `folderId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GroupEntity value) {
                stmt.bindLong(1, value.groupId);
                stmt.bindLong(2, value.folderId);
            }
        };
        this.__updateAdapterOfGroupEntity = new EntityDeletionOrUpdateAdapter<GroupEntity>(__db) {
            @Override
            public String createQuery() {
                // Placeholders 1 to 3 carry the new values and 4 to 5 locate the row from the same
                // entity, so the key cannot be changed this way: groupId 7, folderId 2, mode 1
                // binds 7, 2, 1, 7, 2. OR ROLLBACK undoes the whole transaction opened by update()
                // on a constraint conflict.
                return "UPDATE OR ROLLBACK `groupTable` SET `groupId` = ?,`folderId` = ?,`msgRcvMode` = ? WHERE `groupId` = ? AND `folderId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GroupEntity value) {
                stmt.bindLong(1, value.groupId);
                stmt.bindLong(2, value.folderId);
                stmt.bindLong(3, value.msgRcvMode);
                stmt.bindLong(4, value.groupId);
                stmt.bindLong(5, value.folderId);
            }
        };
    }

    @Override
    public void insert(List<GroupEntity> groupEntities) {
        __db.beginTransaction();
        try {
            // Executes the insert once per entity; an empty list still begins and commits an empty
            // transaction.
            __insertionAdapterOfGroupEntity.insert(groupEntities);
            __db.setTransactionSuccessful();
        } finally {
            // Runs even when the adapter throws, so every beginTransaction() is paired with
            // endTransaction().
            __db.endTransaction();
        }
    }

    @Override
    public void delete(List<GroupEntity> groupEntities) {
        __db.beginTransaction();
        try {
            // Entities with no matching row just affect zero rows and raise no error.
            __deletionAdapterOfGroupEntity.handleMultiple(groupEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(List<GroupEntity> groupEntities) {
        __db.beginTransaction();
        try {
            __updateAdapterOfGroupEntity.handleMultiple(groupEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<GroupEntity> getAll() {
        final String _sql = "SELECT * FROM groupTable";
        // Takes zero bind arguments since the SQL has no placeholders; the pooled statement is
        // returned in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Indexes are looked up once by name, and a missing column throws before any row is
            // read.
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
            final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folderId");
            final int _cursorIndexOfMsgRcvMode = _cursor.getColumnIndexOrThrow("msgRcvMode");
            // Presized to the row count, so adding rows never grows the list.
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
            _cursor.close();
            _statement.release();
        }
    }
}
