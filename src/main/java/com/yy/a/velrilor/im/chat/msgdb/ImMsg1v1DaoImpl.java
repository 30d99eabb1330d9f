/*
 * Maps chat message rows in the SQLite table im_msg_1v1 to and from MsgEntity objects through
 * Room, as the MsgDao implementation. Writes go through three prepared-statement adapters built
 * once in the constructor: an insert-or-replace, a delete and an update, with the delete and
 * update both matched on the sendUid and seqId pair. Each write method wraps its adapter call in a
 * database transaction, so a failure rolls back every row touched by that call. Reads bind their
 * arguments into a pooled query, copy each cursor row field by field into a new MsgEntity, and
 * close the cursor and return the query in a finally block.
 */
package com.yy.a.velrilor.im.chat.msgdb;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yy.a.velrilor.im.chat.msgdb.entity.MsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state beyond the database handle and the three adapters, so one instance can serve any
 * number of calls in any order.
 */
public final class ImMsg1v1DaoImpl implements MsgDao {
  /**
   * The database every adapter and query runs against; transactions opened in the write methods
   * are begun and ended on this same handle.
   */
  private final RoomDatabase __db;

  /**
   * Binds all nineteen columns for INSERT OR REPLACE; a row whose unique key already exists is
   * replaced by the new values rather than raising a conflict.
   */
  private final EntityInsertionAdapter<MsgEntity> __insertionAdapterOfMsgEntity;

  /**
   * Deletes by the sendUid and seqId pair only, so the other fields of the entity passed in do not
   * affect which row goes.
   */
  private final EntityDeletionOrUpdateAdapter<MsgEntity> __deletionAdapterOfMsgEntity;

  /**
   * Rewrites every column of the row matched by sendUid and seqId, taken from the same entity,
   * using OR ABORT conflict handling.
   */
  private final EntityDeletionOrUpdateAdapter<MsgEntity> __updateAdapterOfMsgEntity;

  /**
   * Builds the adapters against the given database; each adapter prepares its SQL from createQuery
   * and fills the placeholders through bind for each entity passed to it.
   */
  public ImMsg1v1DaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMsgEntity = new EntityInsertionAdapter<MsgEntity>(__db) {
      @Override
      public String createQuery() {
        // The column list order sets the placeholder numbers used in bind below, so adding or
        // moving a column means renumbering every bind call after it.
        return "INSERT OR REPLACE INTO `im_msg_1v1`(`msgText`,`readType`,`sendType`,`nickName`,`senderIcon`,`msgType`,`reverse1`,`reverse2`,`reverse3`,`msgStatus`,`sendUid`,`seqId`,`timeStamp`,`isSend`,`clientGuid`,`globSeqid`,`globSeqIdEx`,`mParam`,`peerUid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MsgEntity value) {
        // Nullable strings need bindNull, since bindString rejects null; the same pattern holds
        // for nickName, senderIcon and the three reverse columns.
        if (value.msgText == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.msgText);
        }
        // Numeric fields are bound as longs whatever their Java width, and they have no null case.
        stmt.bindLong(2, value.readType);
        stmt.bindLong(3, value.sendType);
        if (value.nickName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.nickName);
        }
        if (value.senderIcon == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.senderIcon);
        }
        stmt.bindLong(6, value.msgType);
        if (value.reverse1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.reverse1);
        }
        if (value.reverse2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.reverse2);
        }
        if (value.reverse3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.reverse3);
        }
        stmt.bindLong(10, value.msgStatus);
        stmt.bindLong(11, value.sendUid);
        stmt.bindLong(12, value.seqId);
        stmt.bindLong(13, value.timeStamp);
        final int _tmp;
        // SQLite has no boolean type, so isSend is stored as 1 for true and 0 for false; the
        // readers turn any non-zero value back into true.
        _tmp = value.isSend ? 1 : 0;
        stmt.bindLong(14, _tmp);
        stmt.bindLong(15, value.clientGuid);
        stmt.bindLong(16, value.globSeqid);
        stmt.bindLong(17, value.globSeqIdEx);
        stmt.bindLong(18, value.mParam);
        // peerUid is placeholder 19, the last of the nineteen in the column list above.
        stmt.bindLong(19, value.peerUid);
      }
    };
    this.__deletionAdapterOfMsgEntity = new EntityDeletionOrUpdateAdapter<MsgEntity>(__db) {
      @Override
      public String createQuery() {
        // A matching row is removed only when both sendUid and seqId are equal; an entity with no
        // such row deletes nothing and raises no error.
        return "DELETE FROM `im_msg_1v1` WHERE `sendUid` = ? AND `seqId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MsgEntity value) {
        stmt.bindLong(1, value.sendUid);
        stmt.bindLong(2, value.seqId);
      }
    };
    this.__updateAdapterOfMsgEntity = new EntityDeletionOrUpdateAdapter<MsgEntity>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause reuses sendUid and seqId, which are also among the SET columns, and
        // both come from the same entity.
        return "UPDATE OR ABORT `im_msg_1v1` SET `msgText` = ?,`readType` = ?,`sendType` = ?,`nickName` = ?,`senderIcon` = ?,`msgType` = ?,`reverse1` = ?,`reverse2` = ?,`reverse3` = ?,`msgStatus` = ?,`sendUid` = ?,`seqId` = ?,`timeStamp` = ?,`isSend` = ?,`clientGuid` = ?,`globSeqid` = ?,`globSeqIdEx` = ?,`mParam` = ?,`peerUid` = ? WHERE `sendUid` = ? AND `seqId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MsgEntity value) {
        if (value.msgText == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.msgText);
        }
        stmt.bindLong(2, value.readType);
        stmt.bindLong(3, value.sendType);
        if (value.nickName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.nickName);
        }
        if (value.senderIcon == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.senderIcon);
        }
        stmt.bindLong(6, value.msgType);
        if (value.reverse1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.reverse1);
        }
        if (value.reverse2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.reverse2);
        }
        if (value.reverse3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.reverse3);
        }
        stmt.bindLong(10, value.msgStatus);
        stmt.bindLong(11, value.sendUid);
        stmt.bindLong(12, value.seqId);
        stmt.bindLong(13, value.timeStamp);
        final int _tmp;
        _tmp = value.isSend ? 1 : 0;
        stmt.bindLong(14, _tmp);
        stmt.bindLong(15, value.clientGuid);
        stmt.bindLong(16, value.globSeqid);
        stmt.bindLong(17, value.globSeqIdEx);
        stmt.bindLong(18, value.mParam);
        stmt.bindLong(19, value.peerUid);
        // Placeholders 20 and 21 feed the WHERE clause with the same sendUid and seqId bound at 11
        // and 12, so the key columns are set to the value they already hold and a row cannot be
        // moved to a new key through this update; an entity with no matching row changes nothing.
        stmt.bindLong(20, value.sendUid);
        stmt.bindLong(21, value.seqId);
      }
    };
  }

  @Override
  public void insertMsg(MsgEntity msgEntity) {
    // Opening a transaction here means the statement commits as one unit together with any outer
    // transaction already running on this database.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMsgEntity.insert(msgEntity);
      // Marking success after the adapter call returns is what lets the commit happen; if insert
      // throws, this line is skipped and the work rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both paths: it commits when success was marked and rolls back otherwise, and the
      // exception from the adapter still propagates to the caller.
      __db.endTransaction();
    }
  }

  @Override
  public void insertMsgs(List<MsgEntity> msgEntity) {
    __db.beginTransaction();
    try {
      // All entities in the list are inserted inside one transaction, so either every row lands
      // or, on an exception, none do; an empty list opens and commits an empty transaction.
      __insertionAdapterOfMsgEntity.insert(msgEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMsg(MsgEntity msgEntity) {
    __db.beginTransaction();
    try {
      // The delete adapter's handle returns the number of rows affected, which this method
      // discards, so callers cannot tell whether anything was deleted.
      __deletionAdapterOfMsgEntity.handle(msgEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMsgs(List<MsgEntity> msgEntity) {
    __db.beginTransaction();
    try {
      // Runs the keyed delete once per list element inside the single transaction opened above, so
      // a failure part way through undoes the earlier deletes as well.
      __deletionAdapterOfMsgEntity.handleMultiple(msgEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMsg(MsgEntity entity) {
    __db.beginTransaction();
    try {
      // As with delete, the count of updated rows is dropped; an update that matched no row looks
      // the same to the caller as one that did.
      __updateAdapterOfMsgEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MsgEntity> getMsgsPage(final long buddyUid, final int offset, final int size) {
    // Matches rows where the buddy is either sender or peer, newest first by timeStamp, with seqId
    // deciding ties. For example, size 20 with offset 40 skips the newest 40 matches and returns
    // the next 20.
    final String _sql = "SELECT * FROM im_msg_1v1 WHERE sendUid = ? OR peerUid = ? ORDER BY timeStamp desc ,seqId desc LIMIT ? Offset ?";
    // The pooled query is sized for four arguments; it must be released in the finally block below
    // so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, buddyUid);
    _argIndex = 2;
    // The buddy uid is bound twice because the SQL names it once for sendUid and once for peerUid.
    _statement.bindLong(_argIndex, buddyUid);
    _argIndex = 3;
    // LIMIT comes before OFFSET in the SQL, so size goes in slot 3 and offset in slot 4; swapping
    // the two would turn a page size into a skip count.
    _statement.bindLong(_argIndex, size);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    // The query runs directly on the calling thread, and the cursor is closed in the finally block
    // even if mapping a row throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Looking up every column index once, before the loop, avoids name lookups per row; a column
      // missing from the table makes this throw IllegalArgumentException.
      final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msgText");
      final int _cursorIndexOfReadType = _cursor.getColumnIndexOrThrow("readType");
      final int _cursorIndexOfSendType = _cursor.getColumnIndexOrThrow("sendType");
      final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nickName");
      final int _cursorIndexOfSenderIcon = _cursor.getColumnIndexOrThrow("senderIcon");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msgType");
      final int _cursorIndexOfReverse1 = _cursor.getColumnIndexOrThrow("reverse1");
      final int _cursorIndexOfReverse2 = _cursor.getColumnIndexOrThrow("reverse2");
      final int _cursorIndexOfReverse3 = _cursor.getColumnIndexOrThrow("reverse3");
      final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("msgStatus");
      final int _cursorIndexOfSendUid = _cursor.getColumnIndexOrThrow("sendUid");
      final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seqId");
      final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timeStamp");
      final int _cursorIndexOfIsSend = _cursor.getColumnIndexOrThrow("isSend");
      final int _cursorIndexOfClientGuid = _cursor.getColumnIndexOrThrow("clientGuid");
      final int _cursorIndexOfGlobSeqid = _cursor.getColumnIndexOrThrow("globSeqid");
      final int _cursorIndexOfGlobSeqIdEx = _cursor.getColumnIndexOrThrow("globSeqIdEx");
      final int _cursorIndexOfMParam = _cursor.getColumnIndexOrThrow("mParam");
      final int _cursorIndexOfPeerUid = _cursor.getColumnIndexOrThrow("peerUid");
      // Presizing the list to the cursor's row count avoids regrowth; no matching rows gives an
      // empty list, never null.
      final List<MsgEntity> _result = new ArrayList<MsgEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MsgEntity _item;
        _item = new MsgEntity();
        // getString returns null for a NULL column, so nullable text fields come back exactly as
        // they were stored.
        _item.msgText = _cursor.getString(_cursorIndexOfMsgText);
        _item.readType = _cursor.getInt(_cursorIndexOfReadType);
        _item.sendType = _cursor.getInt(_cursorIndexOfSendType);
        _item.nickName = _cursor.getString(_cursorIndexOfNickName);
        _item.senderIcon = _cursor.getString(_cursorIndexOfSenderIcon);
        _item.msgType = _cursor.getInt(_cursorIndexOfMsgType);
        _item.reverse1 = _cursor.getString(_cursorIndexOfReverse1);
        _item.reverse2 = _cursor.getString(_cursorIndexOfReverse2);
        _item.reverse3 = _cursor.getString(_cursorIndexOfReverse3);
        _item.msgStatus = _cursor.getInt(_cursorIndexOfMsgStatus);
        _item.sendUid = _cursor.getLong(_cursorIndexOfSendUid);
        _item.seqId = _cursor.getLong(_cursorIndexOfSeqId);
        _item.timeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        final int _tmp;
        // isSend comes back as an int and any non-zero value counts as true, matching the 1 or 0
        // that bind writes.
        _tmp = _cursor.getInt(_cursorIndexOfIsSend);
        _item.isSend = _tmp != 0;
        _item.clientGuid = _cursor.getLong(_cursorIndexOfClientGuid);
        _item.globSeqid = _cursor.getLong(_cursorIndexOfGlobSeqid);
        _item.globSeqIdEx = _cursor.getLong(_cursorIndexOfGlobSeqIdEx);
        // mParam is read with getInt although it was bound with bindLong.
        _item.mParam = _cursor.getInt(_cursorIndexOfMParam);
        _item.peerUid = _cursor.getLong(_cursorIndexOfPeerUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor first and then releasing the statement frees both resources whether the
      // mapping succeeded or threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MsgEntity> getMsgsByBuddy(final long peerUid) {
    // Same sender-or-peer filter as the paged query, but with no ORDER BY and no LIMIT, so the
    // whole conversation comes back in whatever order SQLite produces.
    final String _sql = "SELECT * FROM im_msg_1v1 WHERE sendUid = ? OR peerUid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Both placeholders take the same uid, one per side of the OR.
    _statement.bindLong(_argIndex, peerUid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, peerUid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msgText");
      final int _cursorIndexOfReadType = _cursor.getColumnIndexOrThrow("readType");
      final int _cursorIndexOfSendType = _cursor.getColumnIndexOrThrow("sendType");
      final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nickName");
      final int _cursorIndexOfSenderIcon = _cursor.getColumnIndexOrThrow("senderIcon");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msgType");
      final int _cursorIndexOfReverse1 = _cursor.getColumnIndexOrThrow("reverse1");
      final int _cursorIndexOfReverse2 = _cursor.getColumnIndexOrThrow("reverse2");
      final int _cursorIndexOfReverse3 = _cursor.getColumnIndexOrThrow("reverse3");
      final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("msgStatus");
      final int _cursorIndexOfSendUid = _cursor.getColumnIndexOrThrow("sendUid");
      final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seqId");
      final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timeStamp");
      final int _cursorIndexOfIsSend = _cursor.getColumnIndexOrThrow("isSend");
      final int _cursorIndexOfClientGuid = _cursor.getColumnIndexOrThrow("clientGuid");
      final int _cursorIndexOfGlobSeqid = _cursor.getColumnIndexOrThrow("globSeqid");
      final int _cursorIndexOfGlobSeqIdEx = _cursor.getColumnIndexOrThrow("globSeqIdEx");
      final int _cursorIndexOfMParam = _cursor.getColumnIndexOrThrow("mParam");
      final int _cursorIndexOfPeerUid = _cursor.getColumnIndexOrThrow("peerUid");
      final List<MsgEntity> _result = new ArrayList<MsgEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MsgEntity _item;
        _item = new MsgEntity();
        _item.msgText = _cursor.getString(_cursorIndexOfMsgText);
        _item.readType = _cursor.getInt(_cursorIndexOfReadType);
        _item.sendType = _cursor.getInt(_cursorIndexOfSendType);
        _item.nickName = _cursor.getString(_cursorIndexOfNickName);
        _item.senderIcon = _cursor.getString(_cursorIndexOfSenderIcon);
        _item.msgType = _cursor.getInt(_cursorIndexOfMsgType);
        _item.reverse1 = _cursor.getString(_cursorIndexOfReverse1);
        _item.reverse2 = _cursor.getString(_cursorIndexOfReverse2);
        _item.reverse3 = _cursor.getString(_cursorIndexOfReverse3);
        _item.msgStatus = _cursor.getInt(_cursorIndexOfMsgStatus);
        _item.sendUid = _cursor.getLong(_cursorIndexOfSendUid);
        _item.seqId = _cursor.getLong(_cursorIndexOfSeqId);
        _item.timeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSend);
        _item.isSend = _tmp != 0;
        _item.clientGuid = _cursor.getLong(_cursorIndexOfClientGuid);
        _item.globSeqid = _cursor.getLong(_cursorIndexOfGlobSeqid);
        _item.globSeqIdEx = _cursor.getLong(_cursorIndexOfGlobSeqIdEx);
        _item.mParam = _cursor.getInt(_cursorIndexOfMParam);
        _item.peerUid = _cursor.getLong(_cursorIndexOfPeerUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MsgEntity getMsgBySeq(final long seqId) {
    // Filters on seqId alone, without sendUid, so if several rows share a seqId the one returned
    // is whichever SQLite yields first.
    final String _sql = "SELECT * FROM im_msg_1v1 WHERE seqId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, seqId);
    // The cursor holds zero or more rows here; the mapping below reads at most the first one.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msgText");
      final int _cursorIndexOfReadType = _cursor.getColumnIndexOrThrow("readType");
      final int _cursorIndexOfSendType = _cursor.getColumnIndexOrThrow("sendType");
      final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nickName");
      final int _cursorIndexOfSenderIcon = _cursor.getColumnIndexOrThrow("senderIcon");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msgType");
      final int _cursorIndexOfReverse1 = _cursor.getColumnIndexOrThrow("reverse1");
      final int _cursorIndexOfReverse2 = _cursor.getColumnIndexOrThrow("reverse2");
      final int _cursorIndexOfReverse3 = _cursor.getColumnIndexOrThrow("reverse3");
      final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("msgStatus");
      final int _cursorIndexOfSendUid = _cursor.getColumnIndexOrThrow("sendUid");
      final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seqId");
      final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timeStamp");
      final int _cursorIndexOfIsSend = _cursor.getColumnIndexOrThrow("isSend");
      final int _cursorIndexOfClientGuid = _cursor.getColumnIndexOrThrow("clientGuid");
      final int _cursorIndexOfGlobSeqid = _cursor.getColumnIndexOrThrow("globSeqid");
      final int _cursorIndexOfGlobSeqIdEx = _cursor.getColumnIndexOrThrow("globSeqIdEx");
      final int _cursorIndexOfMParam = _cursor.getColumnIndexOrThrow("mParam");
      final int _cursorIndexOfPeerUid = _cursor.getColumnIndexOrThrow("peerUid");
      final MsgEntity _result;
      // moveToFirst returns false on an empty result, which is how a missing message is detected.
      if(_cursor.moveToFirst()) {
        _result = new MsgEntity();
        _result.msgText = _cursor.getString(_cursorIndexOfMsgText);
        _result.readType = _cursor.getInt(_cursorIndexOfReadType);
        _result.sendType = _cursor.getInt(_cursorIndexOfSendType);
        _result.nickName = _cursor.getString(_cursorIndexOfNickName);
        _result.senderIcon = _cursor.getString(_cursorIndexOfSenderIcon);
        _result.msgType = _cursor.getInt(_cursorIndexOfMsgType);
        _result.reverse1 = _cursor.getString(_cursorIndexOfReverse1);
        _result.reverse2 = _cursor.getString(_cursorIndexOfReverse2);
        _result.reverse3 = _cursor.getString(_cursorIndexOfReverse3);
        _result.msgStatus = _cursor.getInt(_cursorIndexOfMsgStatus);
        _result.sendUid = _cursor.getLong(_cursorIndexOfSendUid);
        _result.seqId = _cursor.getLong(_cursorIndexOfSeqId);
        _result.timeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSend);
        _result.isSend = _tmp != 0;
        _result.clientGuid = _cursor.getLong(_cursorIndexOfClientGuid);
        _result.globSeqid = _cursor.getLong(_cursorIndexOfGlobSeqid);
        _result.globSeqIdEx = _cursor.getLong(_cursorIndexOfGlobSeqIdEx);
        _result.mParam = _cursor.getInt(_cursorIndexOfMParam);
        _result.peerUid = _cursor.getLong(_cursorIndexOfPeerUid);
      } else {
        // No row for the seqId gives null rather than an exception, so callers must check before
        // using the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MsgEntity> getUnreadMsgs(final long peerUid) {
    // Selects only rows whose peerUid equals the argument and whose readType is exactly 16; unlike
    // the paged query, rows matched only through sendUid are left out.
    final String _sql = "SELECT * FROM im_msg_1v1 WHERE peerUid = ? AND readType = 16";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder is peerUid; the readType value is written into the SQL text and is
    // not a bound parameter.
    _statement.bindLong(_argIndex, peerUid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msgText");
      final int _cursorIndexOfReadType = _cursor.getColumnIndexOrThrow("readType");
      final int _cursorIndexOfSendType = _cursor.getColumnIndexOrThrow("sendType");
      final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nickName");
      final int _cursorIndexOfSenderIcon = _cursor.getColumnIndexOrThrow("senderIcon");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msgType");
      final int _cursorIndexOfReverse1 = _cursor.getColumnIndexOrThrow("reverse1");
      final int _cursorIndexOfReverse2 = _cursor.getColumnIndexOrThrow("reverse2");
      final int _cursorIndexOfReverse3 = _cursor.getColumnIndexOrThrow("reverse3");
      final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("msgStatus");
      final int _cursorIndexOfSendUid = _cursor.getColumnIndexOrThrow("sendUid");
      final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seqId");
      final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timeStamp");
      final int _cursorIndexOfIsSend = _cursor.getColumnIndexOrThrow("isSend");
      final int _cursorIndexOfClientGuid = _cursor.getColumnIndexOrThrow("clientGuid");
      final int _cursorIndexOfGlobSeqid = _cursor.getColumnIndexOrThrow("globSeqid");
      final int _cursorIndexOfGlobSeqIdEx = _cursor.getColumnIndexOrThrow("globSeqIdEx");
      final int _cursorIndexOfMParam = _cursor.getColumnIndexOrThrow("mParam");
      final int _cursorIndexOfPeerUid = _cursor.getColumnIndexOrThrow("peerUid");
      // An empty result gives an empty list, so callers can iterate without a null check.
      final List<MsgEntity> _result = new ArrayList<MsgEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MsgEntity _item;
        _item = new MsgEntity();
        _item.msgText = _cursor.getString(_cursorIndexOfMsgText);
        _item.readType = _cursor.getInt(_cursorIndexOfReadType);
        _item.sendType = _cursor.getInt(_cursorIndexOfSendType);
        _item.nickName = _cursor.getString(_cursorIndexOfNickName);
        _item.senderIcon = _cursor.getString(_cursorIndexOfSenderIcon);
        _item.msgType = _cursor.getInt(_cursorIndexOfMsgType);
        _item.reverse1 = _cursor.getString(_cursorIndexOfReverse1);
        _item.reverse2 = _cursor.getString(_cursorIndexOfReverse2);
        _item.reverse3 = _cursor.getString(_cursorIndexOfReverse3);
        _item.msgStatus = _cursor.getInt(_cursorIndexOfMsgStatus);
        _item.sendUid = _cursor.getLong(_cursorIndexOfSendUid);
        _item.seqId = _cursor.getLong(_cursorIndexOfSeqId);
        _item.timeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSend);
        _item.isSend = _tmp != 0;
        _item.clientGuid = _cursor.getLong(_cursorIndexOfClientGuid);
        _item.globSeqid = _cursor.getLong(_cursorIndexOfGlobSeqid);
        _item.globSeqIdEx = _cursor.getLong(_cursorIndexOfGlobSeqIdEx);
        _item.mParam = _cursor.getInt(_cursorIndexOfMParam);
        _item.peerUid = _cursor.getLong(_cursorIndexOfPeerUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MsgEntity> getMsgsInRange(final long peerUid, final long globSeqId,
      final long globSeqIdEx) {
    // SQL binds AND tighter than OR, so the parenthesised part reads as (globSeqid equal to a and
    // globSeqIdEx at most b) or globSeqid below a, which selects pairs ordered at or before (a,
    // b). For a = 5, b = 3: a row with (5, 2) or (5, 3) matches, (5, 4) does not, and (4, 99)
    // matches because its globSeqid is lower.
    final String _sql = "SELECT * FROM im_msg_1v1 WHERE peerUid = ? AND readType = 16 AND (globSeqid =? AND globSeqIdEx<=? OR globSeqid<? )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, peerUid);
    _argIndex = 2;
    // globSeqId fills slot 2 for the equality test, and slot 4 below takes the same value again
    // for the less-than test.
    _statement.bindLong(_argIndex, globSeqId);
    _argIndex = 3;
    // globSeqIdEx is compared only when globSeqid equals the bound value, so it has no effect on
    // rows with a smaller globSeqid.
    _statement.bindLong(_argIndex, globSeqIdEx);
    _argIndex = 4;
    // Slot 4 must repeat globSeqId; binding anything else there would change which earlier rows
    // fall inside the range.
    _statement.bindLong(_argIndex, globSeqId);
    // The peerUid and readType conditions apply to both branches of the OR, since they sit outside
    // the parentheses.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msgText");
      final int _cursorIndexOfReadType = _cursor.getColumnIndexOrThrow("readType");
      final int _cursorIndexOfSendType = _cursor.getColumnIndexOrThrow("sendType");
      final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nickName");
      final int _cursorIndexOfSenderIcon = _cursor.getColumnIndexOrThrow("senderIcon");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msgType");
      final int _cursorIndexOfReverse1 = _cursor.getColumnIndexOrThrow("reverse1");
      final int _cursorIndexOfReverse2 = _cursor.getColumnIndexOrThrow("reverse2");
      final int _cursorIndexOfReverse3 = _cursor.getColumnIndexOrThrow("reverse3");
      final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("msgStatus");
      final int _cursorIndexOfSendUid = _cursor.getColumnIndexOrThrow("sendUid");
      final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seqId");
      final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timeStamp");
      final int _cursorIndexOfIsSend = _cursor.getColumnIndexOrThrow("isSend");
      final int _cursorIndexOfClientGuid = _cursor.getColumnIndexOrThrow("clientGuid");
      final int _cursorIndexOfGlobSeqid = _cursor.getColumnIndexOrThrow("globSeqid");
      final int _cursorIndexOfGlobSeqIdEx = _cursor.getColumnIndexOrThrow("globSeqIdEx");
      final int _cursorIndexOfMParam = _cursor.getColumnIndexOrThrow("mParam");
      final int _cursorIndexOfPeerUid = _cursor.getColumnIndexOrThrow("peerUid");
      // Rows come back with no ORDER BY, so callers that need them sorted by globSeqid must sort
      // the list themselves.
      final List<MsgEntity> _result = new ArrayList<MsgEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MsgEntity _item;
        _item = new MsgEntity();
        _item.msgText = _cursor.getString(_cursorIndexOfMsgText);
        _item.readType = _cursor.getInt(_cursorIndexOfReadType);
        _item.sendType = _cursor.getInt(_cursorIndexOfSendType);
        _item.nickName = _cursor.getString(_cursorIndexOfNickName);
        _item.senderIcon = _cursor.getString(_cursorIndexOfSenderIcon);
        _item.msgType = _cursor.getInt(_cursorIndexOfMsgType);
        _item.reverse1 = _cursor.getString(_cursorIndexOfReverse1);
        _item.reverse2 = _cursor.getString(_cursorIndexOfReverse2);
        _item.reverse3 = _cursor.getString(_cursorIndexOfReverse3);
        _item.msgStatus = _cursor.getInt(_cursorIndexOfMsgStatus);
        _item.sendUid = _cursor.getLong(_cursorIndexOfSendUid);
        _item.seqId = _cursor.getLong(_cursorIndexOfSeqId);
        _item.timeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSend);
        _item.isSend = _tmp != 0;
        _item.clientGuid = _cursor.getLong(_cursorIndexOfClientGuid);
        _item.globSeqid = _cursor.getLong(_cursorIndexOfGlobSeqid);
        _item.globSeqIdEx = _cursor.getLong(_cursorIndexOfGlobSeqIdEx);
        _item.mParam = _cursor.getInt(_cursorIndexOfMParam);
        _item.peerUid = _cursor.getLong(_cursorIndexOfPeerUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement returned in the same order as in the other
      // readers, on both the normal and the exception path.
      _cursor.close();
      _statement.release();
    }
  }
}
