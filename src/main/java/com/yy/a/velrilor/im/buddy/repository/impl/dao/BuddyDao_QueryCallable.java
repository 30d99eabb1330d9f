/*
 * Runs a preset RoomSQLiteQuery against a BuddyDao_Impl's database when called and maps each row
 * to a Buddy. Code in this package must assign both fields before call(), and the query is
 * released from finalize.
 */
package com.yy.a.velrilor.im.buddy.repository.impl.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import com.yy.a.velrilor.im.buddy.repository.impl.entity.Buddy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class BuddyDao_QueryCallable implements Callable {
  BuddyDao_Impl daoImpl;
  RoomSQLiteQuery query;

  @Override
  public Object call() throws Exception {
    return getAll();
  }

  @Override
  protected void finalize() {
    query.release();
  }

  /**
   * Expects the query result to have uid and groupId columns; getColumnIndexOrThrow throws
   * IllegalArgumentException otherwise.
   */
  public List <Buddy> getAll() throws Exception {
    final Cursor _cursor = daoImpl.database.query(query);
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
    }
  }
}
