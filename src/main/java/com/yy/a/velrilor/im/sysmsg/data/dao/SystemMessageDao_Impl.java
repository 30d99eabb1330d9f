/*
 * Implements SystemMessageDao on a RoomDatabase. Three statement adapters are built once in the
 * constructor: the insert adapter binds all thirteen columns of a ChatMessageEntity, the delete
 * adapter binds its uid and uidExt, and the update adapter binds both. Each write method wraps its
 * adapter call in a transaction that commits only if the call returns normally. The read methods
 * build a RoomSQLiteQuery, run it through the database and copy cursor columns into new entities
 * by column name. They always close the cursor and release the statement in a finally block.
 */
package com.yy.a.velrilor.im.sysmsg.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yy.app.velrilor.im.chat.entity.ChatMessageEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class SystemMessageDao_Impl implements SystemMessageDao {
  /**
   * Shared by all adapters and queries; every transaction and cursor in this class comes from it.
   */
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertAdapter;

  private final EntityDeletionOrUpdateAdapter deleteAdapter;

  private final EntityDeletionOrUpdateAdapter updateAdapter;

  public SystemMessageDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<ChatMessageEntity>(database) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that conflicts with a uniqueness constraint replaces the
        // existing row instead of making the insert fail.
        return "INSERT OR REPLACE INTO `systemMessage`(`type`,`uid`,`uidExt`,`extraType`,`msgTxt`,`isRead`,`timeStamp`,`dataTxt`,`dataInt`,`gid`,`fid`,`inviteAddGroupCheckSum`,`inviteAddGroupType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessageEntity value) {
        // Indexes are 1-based and must follow the column order in createQuery, which lists gid at
        // 10 and fid at 11.
        stmt.bindLong(1, value.type);
        stmt.bindLong(2, value.uid);
        stmt.bindLong(3, value.uidExt);
        stmt.bindLong(4, value.extraType);
        // A null msgTxt is stored as SQL NULL, and getAll and getLatest read it back as null.
        if (value.msgTxt == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.msgTxt);
        }
        final int _tmp;
        // isRead is stored as 1 or 0, and the reads turn any non-zero value back into true.
        _tmp = value.isRead ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.timeStamp);
        if (value.dataTxt == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.dataTxt);
        }
        stmt.bindLong(9, value.dataInt);
        stmt.bindLong(10, value.gid);
        stmt.bindLong(11, value.fid);
        stmt.bindLong(12, value.inviteAddGroupCheckSum);
        stmt.bindLong(13, value.inviteAddGroupType);
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ChatMessageEntity>(database) {
      @Override
      public String createQuery() {
        // Rows are matched by the uid and uidExt pair only; the other fields of the passed entity
        // are ignored.
        return "DELETE FROM `systemMessage` WHERE `uid` = ? AND `uidExt` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessageEntity value) {
        stmt.bindLong(1, value.uid);
        stmt.bindLong(2, value.uidExt);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ChatMessageEntity>(database) {
      @Override
      public String createQuery() {
        // With UPDATE OR ABORT, a constraint conflict aborts the statement with an exception, and
        // the enclosing transaction then rolls back. Positions 14 and 15 bind the entity's current
        // uid and uidExt for the WHERE clause. If those were changed on the object, it matches the
        // row with the new values, or no row at all.
        return "UPDATE OR ABORT `systemMessage` SET `type` = ?,`uid` = ?,`uidExt` = ?,`extraType` = ?,`msgTxt` = ?,`isRead` = ?,`timeStamp` = ?,`dataTxt` = ?,`dataInt` = ?,`gid` = ?,`fid` = ?,`inviteAddGroupCheckSum` = ?,`inviteAddGroupType` = ? WHERE `uid` = ? AND `uidExt` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessageEntity value) {
        stmt.bindLong(1, value.type);
        stmt.bindLong(2, value.uid);
        stmt.bindLong(3, value.uidExt);
        stmt.bindLong(4, value.extraType);
        if (value.msgTxt == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.msgTxt);
        }
        final int _tmp;
        _tmp = value.isRead ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.timeStamp);
        if (value.dataTxt == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.dataTxt);
        }
        stmt.bindLong(9, value.dataInt);
        stmt.bindLong(10, value.gid);
        stmt.bindLong(11, value.fid);
        stmt.bindLong(12, value.inviteAddGroupCheckSum);
        stmt.bindLong(13, value.inviteAddGroupType);
        stmt.bindLong(14, value.uid);
        stmt.bindLong(15, value.uidExt);
      }
    };
  }

  @Override
  public void insert(ChatMessageEntity msg) {
    // setTransactionSuccessful runs only if insert returned normally. Otherwise endTransaction in
    // finally rolls the insert back, and the exception propagates.
    database.beginTransaction();
    try {
      insertAdapter.insert(msg);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertAll(List<ChatMessageEntity> msgs) {
    database.beginTransaction();
    try {
      // The whole list goes into one transaction, so if any row fails, none of the batch is kept.
      insertAdapter.insert(msgs);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void update(ChatMessageEntity msg) {
    database.beginTransaction();
    try {
      // handle returns the number of affected rows, which is discarded here, so a missing row is
      // not an error.
      updateAdapter.handle(msg);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(ChatMessageEntity msg) {
    database.beginTransaction();
    try {
      // Uses the same transaction pattern as update; deleting an entity that is not stored changes
      // nothing.
      deleteAdapter.handle(msg);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<ChatMessageEntity> getAll() {
    final String _sql = "SELECT * FROM systemMessage ORDER BY timeStamp desc ";
    // No arguments are bound, so the query is acquired with zero argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      // Column positions are looked up once by name before the loop, and each index belongs to the
      // column named in its string, whatever the variable is called. getColumnIndexOrThrow throws
      // IllegalArgumentException if the table lacks a column.
      final int _cursorIndexOfReadType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfSendUid = _cursor.getColumnIndexOrThrow("uidExt");
      final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("extraType");
      final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msgTxt");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
      final int _cursorIndexOfPeerUid = _cursor.getColumnIndexOrThrow("timeStamp");
      final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("dataTxt");
      final int _cursorIndexOfSendType = _cursor.getColumnIndexOrThrow("dataInt");
      final int _cursorIndexOfClientGuid = _cursor.getColumnIndexOrThrow("gid");
      final int _cursorIndexOfGlobSeqId = _cursor.getColumnIndexOrThrow("fid");
      final int _cursorIndexOfMParam = _cursor.getColumnIndexOrThrow("inviteAddGroupCheckSum");
      final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("inviteAddGroupType");
      // The list is presized to the row count, and an empty table gives an empty list. Rows arrive
      // with the newest timeStamp first, as the query orders them.
      final List<ChatMessageEntity> _result = new ArrayList<ChatMessageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatMessageEntity _item;
        _item = new ChatMessageEntity();
        _item.type = _cursor.getInt(_cursorIndexOfReadType);
        _item.uid = _cursor.getLong(_cursorIndexOfTimeStamp);
        _item.uidExt = _cursor.getLong(_cursorIndexOfSendUid);
        _item.extraType = _cursor.getInt(_cursorIndexOfMsgStatus);
        _item.msgTxt = _cursor.getString(_cursorIndexOfMsgText);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _item.isRead = _tmp != 0;
        _item.timeStamp = _cursor.getLong(_cursorIndexOfPeerUid);
        _item.dataTxt = _cursor.getString(_cursorIndexOfNickName);
        _item.dataInt = _cursor.getInt(_cursorIndexOfSendType);
        _item.gid = _cursor.getInt(_cursorIndexOfClientGuid);
        _item.fid = _cursor.getInt(_cursorIndexOfGlobSeqId);
        _item.inviteAddGroupCheckSum = _cursor.getInt(_cursorIndexOfMParam);
        _item.inviteAddGroupType = _cursor.getInt(_cursorIndexOfSeqId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing in finally runs even when a column lookup throws, so the cursor is not left open,
      // and release hands the statement back for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChatMessageEntity getLatest() {
    final String _sql = "SELECT * FROM systemMessage ORDER BY timeStamp desc  LIMIT 1 OFFSET 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfReadType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfSendUid = _cursor.getColumnIndexOrThrow("uidExt");
      final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("extraType");
      final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msgTxt");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
      final int _cursorIndexOfPeerUid = _cursor.getColumnIndexOrThrow("timeStamp");
      final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("dataTxt");
      final int _cursorIndexOfSendType = _cursor.getColumnIndexOrThrow("dataInt");
      final int _cursorIndexOfClientGuid = _cursor.getColumnIndexOrThrow("gid");
      final int _cursorIndexOfGlobSeqId = _cursor.getColumnIndexOrThrow("fid");
      final int _cursorIndexOfMParam = _cursor.getColumnIndexOrThrow("inviteAddGroupCheckSum");
      final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("inviteAddGroupType");
      final ChatMessageEntity _result;
      // moveToFirst is false on an empty table, so the method then returns null instead of an
      // entity, and callers must check for it.
      if(_cursor.moveToFirst()) {
        _result = new ChatMessageEntity();
        _result.type = _cursor.getInt(_cursorIndexOfReadType);
        _result.uid = _cursor.getLong(_cursorIndexOfTimeStamp);
        _result.uidExt = _cursor.getLong(_cursorIndexOfSendUid);
        _result.extraType = _cursor.getInt(_cursorIndexOfMsgStatus);
        _result.msgTxt = _cursor.getString(_cursorIndexOfMsgText);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _result.isRead = _tmp != 0;
        _result.timeStamp = _cursor.getLong(_cursorIndexOfPeerUid);
        _result.dataTxt = _cursor.getString(_cursorIndexOfNickName);
        _result.dataInt = _cursor.getInt(_cursorIndexOfSendType);
        _result.gid = _cursor.getInt(_cursorIndexOfClientGuid);
        _result.fid = _cursor.getInt(_cursorIndexOfGlobSeqId);
        _result.inviteAddGroupCheckSum = _cursor.getInt(_cursorIndexOfMParam);
        _result.inviteAddGroupType = _cursor.getInt(_cursorIndexOfSeqId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countUnread(int[] types) {
    // The IN list gets one placeholder per array element because its length varies from call to
    // call. For example, types {1, 2} gives IN(?,?) AND isRead = '0', with 1 bound at index 1 and
    // 2 at index 2.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT COUNT(*) ");
    _stringBuilder.append(" FROM systemMessage WHERE type IN(");
    // A null array throws NullPointerException here, before any query runs.
    final int _inputSize = types.length;
    // An empty array yields IN() with nothing bound. SQLite accepts that list and it matches no
    // row, so the count is 0.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append(" AND isRead = '0'");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item : types) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = database.query(_statement);
    try {
      final int _result;
      // COUNT(*) without GROUP BY returns exactly one row, so the 0 fallback is only a guard.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
