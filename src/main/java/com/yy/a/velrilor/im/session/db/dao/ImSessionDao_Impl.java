package com.yy.a.velrilor.im.session.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yy.a.velrilor.im.session.db.entity.ImSessionDbInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ImSessionDao_Impl implements ImSessionDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertAdapter;

  private final EntityDeletionOrUpdateAdapter deleteAdapter;

  private final SharedSQLiteStatement markAsReadStatement;

  public ImSessionDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<ImSessionDbInfo>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `chatSession`(`sessionId`,`unReadCount`,`timeStamp`,`msgText`,`extraInfo`,`type`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImSessionDbInfo value) {
        if (value.sessionId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.sessionId);
        }
        stmt.bindLong(2, value.unReadCount);
        stmt.bindLong(3, value.timeStamp);
        if (value.msgText == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.msgText);
        }
        if (value.extraInfo == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.extraInfo);
        }
        stmt.bindLong(6, value.type);
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ImSessionDbInfo>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `chatSession` WHERE `sessionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImSessionDbInfo value) {
        if (value.sessionId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.sessionId);
        }
      }
    };
    this.markAsReadStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "UPDATE chatSession SET unReadCount = 0 WHERE sessionId = ?";
      }
    };
  }

  @Override
  public void insert(ImSessionDbInfo session) {
    database.beginTransaction();
    try {
      insertAdapter.insert(session);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(ImSessionDbInfo session) {
    database.beginTransaction();
    try {
      deleteAdapter.handle(session);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void markAsRead(String sessionId) {
    final SupportSQLiteStatement _stmt = markAsReadStatement.acquire();
    database.beginTransaction();
    try {
      if (sessionId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, sessionId);
      }
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      markAsReadStatement.release(_stmt);
    }
  }

  @Override
  public List<ImSessionDbInfo> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM chatSession ORDER BY timeStamp DESC", 0);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfUnReadCount = _cursor.getColumnIndexOrThrow("unReadCount");
      final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timeStamp");
      final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msgText");
      final int _cursorIndexOfExtraInfo = _cursor.getColumnIndexOrThrow("extraInfo");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final List<ImSessionDbInfo> _result = new ArrayList<ImSessionDbInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ImSessionDbInfo _item = new ImSessionDbInfo();
        _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item.unReadCount = _cursor.getInt(_cursorIndexOfUnReadCount);
        _item.timeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _item.msgText = _cursor.getString(_cursorIndexOfMsgText);
        _item.extraInfo = _cursor.getString(_cursorIndexOfExtraInfo);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
