/*
 * Implements the recent-channel DAO on a RoomDatabase by binding SQL statements directly. The
 * constructor builds one insertion adapter and one deletion adapter, which turn an entity into
 * bound statement arguments; insert and delete wrap them in a transaction. Both queries return
 * LiveData backed by ComputableLiveData. It runs the query on the database's query executor, maps
 * each cursor row to a new entity, and runs it again whenever the invalidation tracker reports a
 * change to the table. Bind positions must follow the column order of the insert statement, and
 * cursor lookups must use the entity's column names.
 */
package com.yy.a.velrilor.config.channelrecent.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yy.a.velrilor.config.channelrecent.entity.ChannelRecentEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 频道最近观看表Dao
 */
public final class ChannelRecentDaoImpl implements ChannelRecentDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfChannelRecentEntity;

  /**
   * Deletes by primary key only, so the other fields of a passed entity play no part.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfChannelRecentEntity;

  public ChannelRecentDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChannelRecentEntity = new EntityInsertionAdapter<ChannelRecentEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE carries out the conflict rule declared on the interface: an existing row with
        // the same sid is removed and the new one written. The twelve placeholders are filled by
        // position in bind, so the column order here and the index order there must stay in step.
        return "INSERT OR REPLACE INTO `ChannelRecentEntity`(`sid`,`asid`,`pid`,`users`,`owner`,`CHLIST_SEX`,`role`,`type`,`snick`,`logo`,`uid`,`time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelRecentEntity value) {
        // Indices are 1-based SQLite parameter positions; sid goes to position 1 because it is the
        // first column listed.
        stmt.bindLong(1, value.sid);
        stmt.bindLong(2, value.asid);
        stmt.bindLong(3, value.pid);
        stmt.bindLong(4, value.users);
        stmt.bindLong(5, value.owner);
        stmt.bindLong(6, value.chlistSex);
        stmt.bindLong(7, value.role);
        stmt.bindLong(8, value.type);
        // Null strings are bound explicitly as SQL NULL, and the cursor later returns them as
        // null.
        if (value.snick == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.snick);
        }
        if (value.logo == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.logo);
        }
        stmt.bindLong(11, value.uid);
        stmt.bindLong(12, value.time);
      }
    };
    this.__deletionAdapterOfChannelRecentEntity = new EntityDeletionOrUpdateAdapter<ChannelRecentEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches on sid alone; an entity whose sid has no row deletes nothing and raises no
        // error.
        return "DELETE FROM `ChannelRecentEntity` WHERE `sid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelRecentEntity value) {
        stmt.bindLong(1, value.sid);
      }
    };
  }

  @Override
  public void insert(final ChannelRecentEntity entity) {
    // setTransactionSuccessful marks the write for commit. endTransaction in finally then commits
    // it, or rolls it back if insert threw before the mark.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChannelRecentEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ChannelRecentEntity... entities) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per entity inside this single transaction, so either
      // every listed row goes or, on an exception, none do; an empty array changes nothing.
      __deletionAdapterOfChannelRecentEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<ChannelRecentEntity>> getAll() {
    final String _sql = "SELECT * FROM channelrecententity";
    // The pooled query takes zero arguments. It is kept for the LiveData's lifetime, reused on
    // every recompute, and released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Computation runs on the database's query executor, so the returned LiveData has no value
    // until the first compute finishes.
    return new ComputableLiveData<List<ChannelRecentEntity>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<ChannelRecentEntity> compute() {
        // Created lazily on the first compute and only once; later recomputes skip this block.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("channelrecententity") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the data stale so ComputableLiveData runs compute again and posts a fresh
              // list.
              invalidate();
            }
          };
          // The tracker holds the observer weakly, so it stays registered only while this object
          // keeps the _observer field alive.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The try-finally closes the cursor even if mapping a row throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indices are looked up once per query rather than per row; getColumnIndexOrThrow
          // throws IllegalArgumentException if a column is absent.
          final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
          final int _cursorIndexOfAsid = _cursor.getColumnIndexOrThrow("asid");
          final int _cursorIndexOfPid = _cursor.getColumnIndexOrThrow("pid");
          final int _cursorIndexOfUsers = _cursor.getColumnIndexOrThrow("users");
          final int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
          final int _cursorIndexOfChlistSex = _cursor.getColumnIndexOrThrow("CHLIST_SEX");
          final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfSnick = _cursor.getColumnIndexOrThrow("snick");
          final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
          // Presized to the row count; an empty table yields an empty list, never null.
          final List<ChannelRecentEntity> _result = new ArrayList<ChannelRecentEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChannelRecentEntity _item;
            _item = new ChannelRecentEntity();
            _item.sid = _cursor.getLong(_cursorIndexOfSid);
            _item.asid = _cursor.getLong(_cursorIndexOfAsid);
            _item.pid = _cursor.getLong(_cursorIndexOfPid);
            _item.users = _cursor.getLong(_cursorIndexOfUsers);
            _item.owner = _cursor.getLong(_cursorIndexOfOwner);
            _item.chlistSex = _cursor.getInt(_cursorIndexOfChlistSex);
            _item.role = _cursor.getInt(_cursorIndexOfRole);
            _item.type = _cursor.getInt(_cursorIndexOfType);
            // getString returns null for a NULL column, matching the bindNull calls in the insert
            // adapter.
            _item.snick = _cursor.getString(_cursorIndexOfSnick);
            _item.logo = _cursor.getString(_cursorIndexOfLogo);
            _item.uid = _cursor.getLong(_cursorIndexOfUid);
            _item.time = _cursor.getLong(_cursorIndexOfTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this object is garbage collected, because compute
        // can run again until then.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<ChannelRecentEntity>> getByUid(final long uid) {
    // Same mapping as getAll, filtered by uid and sorted by time descending: rows with time 300,
    // 100 and 200 arrive as 300, 200, 100.
    final String _sql = "SELECT * FROM channelrecententity WHERE uid LIKE ? ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The uid is bound once here and reused by every recompute, so querying a different uid needs
    // a new call.
    _statement.bindLong(_argIndex, uid);
    return new ComputableLiveData<List<ChannelRecentEntity>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<ChannelRecentEntity> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("channelrecententity") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
          final int _cursorIndexOfAsid = _cursor.getColumnIndexOrThrow("asid");
          final int _cursorIndexOfPid = _cursor.getColumnIndexOrThrow("pid");
          final int _cursorIndexOfUsers = _cursor.getColumnIndexOrThrow("users");
          final int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
          final int _cursorIndexOfChlistSex = _cursor.getColumnIndexOrThrow("CHLIST_SEX");
          final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfSnick = _cursor.getColumnIndexOrThrow("snick");
          final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
          final List<ChannelRecentEntity> _result = new ArrayList<ChannelRecentEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChannelRecentEntity _item;
            _item = new ChannelRecentEntity();
            _item.sid = _cursor.getLong(_cursorIndexOfSid);
            _item.asid = _cursor.getLong(_cursorIndexOfAsid);
            _item.pid = _cursor.getLong(_cursorIndexOfPid);
            _item.users = _cursor.getLong(_cursorIndexOfUsers);
            _item.owner = _cursor.getLong(_cursorIndexOfOwner);
            _item.chlistSex = _cursor.getInt(_cursorIndexOfChlistSex);
            _item.role = _cursor.getInt(_cursorIndexOfRole);
            _item.type = _cursor.getInt(_cursorIndexOfType);
            _item.snick = _cursor.getString(_cursorIndexOfSnick);
            _item.logo = _cursor.getString(_cursorIndexOfLogo);
            _item.uid = _cursor.getLong(_cursorIndexOfUid);
            _item.time = _cursor.getLong(_cursorIndexOfTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
