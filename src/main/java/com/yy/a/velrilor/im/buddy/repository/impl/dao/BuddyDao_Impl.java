/*
 * Implements BuddyDao over a RoomDatabase with three statement adapters built once in the
 * constructor: an INSERT OR REPLACE, a DELETE keyed by uid and an UPDATE OR ROLLBACK keyed by uid.
 * Each write opens a transaction, runs its adapter, marks success and ends the transaction in
 * finally, so a throw leaves it unmarked and it is rolled back. Each read acquires a pooled
 * RoomSQLiteQuery, maps every cursor row to a new Buddy by column name, and releases the cursor
 * and statement in finally.
 */
package com.yy.a.velrilor.im.buddy.repository.impl.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yy.a.velrilor.im.buddy.repository.impl.entity.Buddy;

import java.util.ArrayList;
import java.util.List;

public final class BuddyDao_Impl implements BuddyDao {
  /**
   * Package-private so that BuddyDao_QueryCallable in this package can run queries on the same
   * database.
   */
  final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapter;

  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  private final EntityDeletionOrUpdateAdapter updateAdapter;

  public BuddyDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter <Buddy>(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Buddy value) {
        // Placeholders are 1-based and follow the column order in createQuery: uid first, then
        // groupId.
        stmt.bindLong(1, value.uid);
        stmt.bindLong(2, value.groupId);
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `buddy`(`uid`,`groupId`) VALUES (?,?)";
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter <Buddy>(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Buddy value) {
        // Only uid is bound, so a delete matches rows by uid whatever groupId the passed Buddy
        // carries.
        stmt.bindLong(1, value.uid);
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `buddy` WHERE `uid` = ?";
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter <Buddy>(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Buddy value) {
        // Index 3 binds uid again for the WHERE clause, so the row whose uid equals value.uid is
        // rewritten with the same uid and the new groupId.
        stmt.bindLong(1, value.uid);
        stmt.bindLong(2, value.groupId);
        stmt.bindLong(3, value.uid);
      }

      @Override
      public String createQuery() {
        return "UPDATE OR ROLLBACK `buddy` SET `uid` = ?,`groupId` = ? WHERE `uid` = ?";
      }
    };
  }

  @Override
  public void insertAll(List <Buddy> buddies) {
    // setTransactionSuccessful is reached only if the adapter returns; an exception skips it and
    // endTransaction then rolls back, so a batch is written whole or not at all.
    database.beginTransaction();
    try {
      insertionAdapter.insert(buddies);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAll(List <Buddy> buddies) {
    database.beginTransaction();
    try {
      // Runs the delete statement once per element, all inside one transaction.
      deletionAdapter.handleMultiple(buddies);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(Buddy buddy) {
    database.beginTransaction();
    try {
      deletionAdapter.handle(buddy);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateAll(List <Buddy> buddies) {
    database.beginTransaction();
    try {
      updateAdapter.handleMultiple(buddies);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insert(Buddy buddy) {
    database.beginTransaction();
    try {
      updateAdapter.handle(buddy);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List <Buddy> getAll() {
    final String _sql = "SELECT * FROM buddy";
    // 0 is the argument count; the statement comes from Room's pool and must be released, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      // Sized to the row count so the list does not need to grow.
      final List <Buddy> _result = new ArrayList <Buddy>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Buddy _item;
        _item = new Buddy();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        // uid is read as a long and groupId as an int, matching the Buddy fields.
        _item.groupId = _cursor.getInt(_cursorIndexOfGroupId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so neither the cursor nor the pooled statement is left
      // open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List <Buddy> getByGroup(int groupId) {
    final String _sql = "SELECT * FROM buddy WHERE groupId = ?";
    // One argument; _argIndex starts at 1 because SQLite placeholders are 1-based.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final List <Buddy> _result = new ArrayList <Buddy>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Buddy _item;
        _item = new Buddy();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.groupId = _cursor.getInt(_cursorIndexOfGroupId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
