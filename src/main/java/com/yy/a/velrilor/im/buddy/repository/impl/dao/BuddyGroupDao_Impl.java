/*
 * Implements BuddyGroupDao on a RoomDatabase with insert, delete and update adapters that are
 * built once and keyed by groupId. Each batch write runs inside one transaction that commits only
 * when the adapter returns. getAll maps every row of buddyGroup to a new BuddyGroup and releases
 * the cursor and pooled statement in finally.
 */
package com.yy.a.velrilor.im.buddy.repository.impl.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yy.a.velrilor.im.buddy.repository.impl.entity.BuddyGroup;

import java.util.ArrayList;
import java.util.List;

public final class BuddyGroupDao_Impl implements BuddyGroupDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfBuddyGroup;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBuddyGroup;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfBuddyGroup;

  public BuddyGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBuddyGroup = new EntityInsertionAdapter <BuddyGroup>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, BuddyGroup value) {
        stmt.bindLong(1, value.groupId);
        // groupName may be null, so a null name binds SQL NULL instead of going to bindString,
        // which rejects null.
        if (value.groupName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.groupName);
        }
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `buddyGroup`(`groupId`,`groupName`) VALUES (?,?)";
      }
    };
    this.__deletionAdapterOfBuddyGroup = new EntityDeletionOrUpdateAdapter <BuddyGroup>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, BuddyGroup value) {
        // Only groupId is bound, so a delete ignores the passed groupName.
        stmt.bindLong(1, value.groupId);
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `buddyGroup` WHERE `groupId` = ?";
      }
    };
    this.__updateAdapterOfBuddyGroup = new EntityDeletionOrUpdateAdapter <BuddyGroup>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, BuddyGroup value) {
        stmt.bindLong(1, value.groupId);
        if (value.groupName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.groupName);
        }
        // The third placeholder is the WHERE groupId, so the update rewrites the group with the
        // same id and its current name, which may be NULL.
        stmt.bindLong(3, value.groupId);
      }

      @Override
      public String createQuery() {
        return "UPDATE OR ROLLBACK `buddyGroup` SET `groupId` = ?,`groupName` = ? WHERE `groupId` = ?";
      }
    };
  }

  @Override
  public void insertAll(List <BuddyGroup> groups) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfBuddyGroup.insert(groups);
      // Marked successful only after every group is written; if any write throws, endTransaction
      // rolls back the whole batch.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List <BuddyGroup> groups) {
    __db.beginTransaction();
    try {
      // Runs one delete per group inside the single transaction.
      __deletionAdapterOfBuddyGroup.handleMultiple(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(List <BuddyGroup> groups) {
    __db.beginTransaction();
    try {
      __updateAdapterOfBuddyGroup.handleMultiple(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List <BuddyGroup> getAll() {
    final String _sql = "SELECT * FROM buddyGroup";
    // No arguments; the statement is pooled and released in finally even if mapping throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
      final List <BuddyGroup> _result = new ArrayList <BuddyGroup>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BuddyGroup _item;
        _item = new BuddyGroup();
        _item.groupId = _cursor.getInt(_cursorIndexOfGroupId);
        // A NULL groupName column reads back as null, matching what bind stores for a null name.
        _item.groupName = _cursor.getString(_cursorIndexOfGroupName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
