/*
 * Builds and opens the four-table chat database and hands out its DAOs. createOpenHelper wraps a
 * RoomOpenHelper delegate that creates, drops and validates the tables im_msg_1v1, max_seq,
 * group_msg_read and systemMessage, then lets the configured factory build the real SQLite helper.
 * When the database opens, the delegate stores the handle and starts the invalidation tracker,
 * which watches the same four tables. Each DAO getter builds its instance once, using
 * double-checked locking on a volatile field, so concurrent callers share one object.
 * clearAllTables empties all four tables in one transaction, then checkpoints the WAL and vacuums.
 */
package com.yy.a.velrilor.im.db;

import androidx.room.RoomDatabase;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import com.yy.a.velrilor.im.chat.msgdb.ImMsg1v1DaoImpl;
import com.yy.a.velrilor.im.chat.msgdb.MaxSeqDao;
import com.yy.a.velrilor.im.chat.msgdb.MaxSeqDaoImpl;
import com.yy.a.velrilor.im.chat.msgdb.MsgDao;
import com.yy.a.velrilor.im.groupchat.dao.MsgReadDao;
import com.yy.a.velrilor.im.groupchat.dao.MsgReadDaoImpl;
import com.yy.a.velrilor.im.sysmsg.data.dao.SystemMessageDao;
import com.yy.a.velrilor.im.sysmsg.data.dao.SystemMessageDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class ChatDatabase_Impl extends ChatDatabase {
  /**
   * Each DAO field starts null and is assigned once by its getter. volatile lets the getter's
   * unlocked first read see an instance that another thread published under the lock.
   */
  private volatile MsgDao _chatMessageDao;

  private volatile MaxSeqDao _chatSeqDao;

  private volatile MsgReadDao _groupMsgReadDao;

  private volatile SystemMessageDao _systemMessageDao;

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(5) carries schema version 5, matching @Database on ChatDatabase. The first of the
    // two trailing strings is the same text that createAllTables() writes into room_master_table,
    // so a schema change must update both places together.
    final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The primary key is the pair (sendUid, seqId), so two rows can never share both values.
        // The TEXT columns are the only nullable ones; every INTEGER column is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_msg_1v1` (`msgText` TEXT, `readType` INTEGER NOT NULL, `sendType` INTEGER NOT NULL, `nickName` TEXT, `senderIcon` TEXT, `msgType` INTEGER NOT NULL, `reverse1` TEXT, `reverse2` TEXT, `reverse3` TEXT, `msgStatus` INTEGER NOT NULL, `sendUid` INTEGER NOT NULL, `seqId` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `isSend` INTEGER NOT NULL, `clientGuid` INTEGER NOT NULL, `globSeqid` INTEGER NOT NULL, `globSeqIdEx` INTEGER NOT NULL, `mParam` INTEGER NOT NULL, `peerUid` INTEGER NOT NULL, PRIMARY KEY(`sendUid`, `seqId`))");
        // A non-unique index on (sendUid, peerUid). The check in validateMigration() expects exactly this name and
        // column order.
        _db.execSQL("CREATE  INDEX `index_im_msg_1v1_sendUid_peerUid` ON `im_msg_1v1` (`sendUid`, `peerUid`)");
        // max_seq has only three integer columns, keyed on id alone.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `max_seq` (`id` INTEGER NOT NULL, `maxSeq1` INTEGER NOT NULL, `maxSeq2` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // group_msg_read is keyed on mfId alone, so loginUid and mgId do not take part in row
        // identity.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_msg_read` (`mfId` INTEGER NOT NULL, `loginUid` INTEGER NOT NULL, `mSumMsgNum` INTEGER NOT NULL, `mUpdateTime` INTEGER NOT NULL, `mgId` INTEGER NOT NULL, PRIMARY KEY(`mfId`))");
        // systemMessage is keyed on (uid, uidExt); type and extraType are plain columns, so the
        // same uid pair with a different type is still the same row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `systemMessage` (`type` INTEGER NOT NULL, `uid` INTEGER NOT NULL, `uidExt` INTEGER NOT NULL, `extraType` INTEGER NOT NULL, `msgTxt` TEXT, `isRead` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `dataTxt` TEXT, `dataInt` INTEGER NOT NULL, `gid` INTEGER NOT NULL, `fid` INTEGER NOT NULL, `inviteAddGroupCheckSum` INTEGER NOT NULL, `inviteAddGroupType` INTEGER NOT NULL, PRIMARY KEY(`uid`, `uidExt`))");
        // room_master_table holds the single row id 42 with the schema's identity string. INSERT
        // OR REPLACE keeps it at one row if this runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"aaf42de61eed09095833a9a38ce151a4\")");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Only the four entity tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `im_msg_1v1`");
        _db.execSQL("DROP TABLE IF EXISTS `max_seq`");
        _db.execSQL("DROP TABLE IF EXISTS `group_msg_read`");
        _db.execSQL("DROP TABLE IF EXISTS `systemMessage`");
      }

      // Calls onCreate(_db) on each entry of mCallbacks in list order. Nothing is called when
      // mCallbacks is null.
      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Order matters here: first store _db in mDatabase, then call the outer
      // internalInitInvalidationTracker(_db), then call each mCallbacks entry's onOpen(_db).
      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        mDatabase = _db;
        ChatDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // For each table in turn, builds the expected TableInfo, reads the actual one with
      // TableInfo.read and compares them. The first mismatch throws IllegalStateException carrying
      // both descriptions, so tables after it are not checked.
      @Override
      protected void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Column arguments are name, type affinity, notNull, and primary-key position, where 0
        // means the column is not in the key. For example, sendUid is 1 and seqId is 2, which
        // mirrors PRIMARY KEY(`sendUid`, `seqId`).
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsImMsg1v1 = new HashMap<String, androidx.room.util.TableInfo.Column>(19);
        _columnsImMsg1v1.put("msgText", new androidx.room.util.TableInfo.Column("msgText", "TEXT", false, 0));
        _columnsImMsg1v1.put("readType", new androidx.room.util.TableInfo.Column("readType", "INTEGER", true, 0));
        _columnsImMsg1v1.put("sendType", new androidx.room.util.TableInfo.Column("sendType", "INTEGER", true, 0));
        _columnsImMsg1v1.put("nickName", new androidx.room.util.TableInfo.Column("nickName", "TEXT", false, 0));
        _columnsImMsg1v1.put("senderIcon", new androidx.room.util.TableInfo.Column("senderIcon", "TEXT", false, 0));
        _columnsImMsg1v1.put("msgType", new androidx.room.util.TableInfo.Column("msgType", "INTEGER", true, 0));
        _columnsImMsg1v1.put("reverse1", new androidx.room.util.TableInfo.Column("reverse1", "TEXT", false, 0));
        _columnsImMsg1v1.put("reverse2", new androidx.room.util.TableInfo.Column("reverse2", "TEXT", false, 0));
        _columnsImMsg1v1.put("reverse3", new androidx.room.util.TableInfo.Column("reverse3", "TEXT", false, 0));
        _columnsImMsg1v1.put("msgStatus", new androidx.room.util.TableInfo.Column("msgStatus", "INTEGER", true, 0));
        // The positions 1 and 2 fix the order of the composite key. Swapping them would no longer
        // equal the table that createAllTables() builds, and validation would throw.
        _columnsImMsg1v1.put("sendUid", new androidx.room.util.TableInfo.Column("sendUid", "INTEGER", true, 1));
        _columnsImMsg1v1.put("seqId", new androidx.room.util.TableInfo.Column("seqId", "INTEGER", true, 2));
        _columnsImMsg1v1.put("timeStamp", new androidx.room.util.TableInfo.Column("timeStamp", "INTEGER", true, 0));
        _columnsImMsg1v1.put("isSend", new androidx.room.util.TableInfo.Column("isSend", "INTEGER", true, 0));
        _columnsImMsg1v1.put("clientGuid", new androidx.room.util.TableInfo.Column("clientGuid", "INTEGER", true, 0));
        _columnsImMsg1v1.put("globSeqid", new androidx.room.util.TableInfo.Column("globSeqid", "INTEGER", true, 0));
        _columnsImMsg1v1.put("globSeqIdEx", new androidx.room.util.TableInfo.Column("globSeqIdEx", "INTEGER", true, 0));
        _columnsImMsg1v1.put("mParam", new androidx.room.util.TableInfo.Column("mParam", "INTEGER", true, 0));
        _columnsImMsg1v1.put("peerUid", new androidx.room.util.TableInfo.Column("peerUid", "INTEGER", true, 0));
        // An empty set means no foreign keys are expected, so an existing table that has any
        // foreign key fails the comparison.
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysImMsg1v1 = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesImMsg1v1 = new HashSet<androidx.room.util.TableInfo.Index>(1);
        // false marks the index as not unique, matching the plain CREATE INDEX in createAllTables().
        _indicesImMsg1v1.add(new androidx.room.util.TableInfo.Index("index_im_msg_1v1_sendUid_peerUid", false, Arrays.asList("sendUid", "peerUid")));
        final androidx.room.util.TableInfo _infoImMsg1v1 = new androidx.room.util.TableInfo("im_msg_1v1", _columnsImMsg1v1, _foreignKeysImMsg1v1, _indicesImMsg1v1);
        final androidx.room.util.TableInfo _existingImMsg1v1 = androidx.room.util.TableInfo.read(_db, "im_msg_1v1");
        // equals compares the table name, columns, foreign keys and indices together, so a missing
        // index alone is enough to throw here.
        if (! _infoImMsg1v1.equals(_existingImMsg1v1)) {
          throw new IllegalStateException("Migration didn't properly handle im_msg_1v1(com.yy.a.velrilor.im.chat.db.entity.Im1v1MsgDbInfo).\n"
                  + " Expected:\n" + _infoImMsg1v1 + "\n"
                  + " Found:\n" + _existingImMsg1v1);
        }
        // Expects three NOT NULL integer columns in max_seq, with id as the only key column
        // (position 1), and no indices.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsMaxSeq = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
        _columnsMaxSeq.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMaxSeq.put("maxSeq1", new androidx.room.util.TableInfo.Column("maxSeq1", "INTEGER", true, 0));
        _columnsMaxSeq.put("maxSeq2", new androidx.room.util.TableInfo.Column("maxSeq2", "INTEGER", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysMaxSeq = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesMaxSeq = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoMaxSeq = new androidx.room.util.TableInfo("max_seq", _columnsMaxSeq, _foreignKeysMaxSeq, _indicesMaxSeq);
        final androidx.room.util.TableInfo _existingMaxSeq = androidx.room.util.TableInfo.read(_db, "max_seq");
        if (! _infoMaxSeq.equals(_existingMaxSeq)) {
          throw new IllegalStateException("Migration didn't properly handle max_seq(com.yy.a.velrilor.im.chat.db.entity.MaxSeqDbInfo).\n"
                  + " Expected:\n" + _infoMaxSeq + "\n"
                  + " Found:\n" + _existingMaxSeq);
        }
        // Expects five NOT NULL integer columns in group_msg_read, with mfId as the sole key
        // column and no indices or foreign keys.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsGroupMsgRead = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        _columnsGroupMsgRead.put("mfId", new androidx.room.util.TableInfo.Column("mfId", "INTEGER", true, 1));
        _columnsGroupMsgRead.put("loginUid", new androidx.room.util.TableInfo.Column("loginUid", "INTEGER", true, 0));
        _columnsGroupMsgRead.put("mSumMsgNum", new androidx.room.util.TableInfo.Column("mSumMsgNum", "INTEGER", true, 0));
        _columnsGroupMsgRead.put("mUpdateTime", new androidx.room.util.TableInfo.Column("mUpdateTime", "INTEGER", true, 0));
        _columnsGroupMsgRead.put("mgId", new androidx.room.util.TableInfo.Column("mgId", "INTEGER", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysGroupMsgRead = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesGroupMsgRead = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoGroupMsgRead = new androidx.room.util.TableInfo("group_msg_read", _columnsGroupMsgRead, _foreignKeysGroupMsgRead, _indicesGroupMsgRead);
        final androidx.room.util.TableInfo _existingGroupMsgRead = androidx.room.util.TableInfo.read(_db, "group_msg_read");
        if (! _infoGroupMsgRead.equals(_existingGroupMsgRead)) {
          throw new IllegalStateException("Migration didn't properly handle group_msg_read(com.yy.a.velrilor.im.groupchat.db.entity.ImGroupMsgReadDbInfo).\n"
                  + " Expected:\n" + _infoGroupMsgRead + "\n"
                  + " Found:\n" + _existingGroupMsgRead);
        }
        // Expects uid at key position 1 and uidExt at position 2, the nullable text columns msgTxt
        // and dataTxt, and NOT NULL on every other column.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsSystemMessage = new HashMap<String, androidx.room.util.TableInfo.Column>(13);
        _columnsSystemMessage.put("type", new androidx.room.util.TableInfo.Column("type", "INTEGER", true, 0));
        _columnsSystemMessage.put("uid", new androidx.room.util.TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsSystemMessage.put("uidExt", new androidx.room.util.TableInfo.Column("uidExt", "INTEGER", true, 2));
        _columnsSystemMessage.put("extraType", new androidx.room.util.TableInfo.Column("extraType", "INTEGER", true, 0));
        _columnsSystemMessage.put("msgTxt", new androidx.room.util.TableInfo.Column("msgTxt", "TEXT", false, 0));
        _columnsSystemMessage.put("isRead", new androidx.room.util.TableInfo.Column("isRead", "INTEGER", true, 0));
        _columnsSystemMessage.put("timeStamp", new androidx.room.util.TableInfo.Column("timeStamp", "INTEGER", true, 0));
        _columnsSystemMessage.put("dataTxt", new androidx.room.util.TableInfo.Column("dataTxt", "TEXT", false, 0));
        _columnsSystemMessage.put("dataInt", new androidx.room.util.TableInfo.Column("dataInt", "INTEGER", true, 0));
        _columnsSystemMessage.put("gid", new androidx.room.util.TableInfo.Column("gid", "INTEGER", true, 0));
        _columnsSystemMessage.put("fid", new androidx.room.util.TableInfo.Column("fid", "INTEGER", true, 0));
        _columnsSystemMessage.put("inviteAddGroupCheckSum", new androidx.room.util.TableInfo.Column("inviteAddGroupCheckSum", "INTEGER", true, 0));
        _columnsSystemMessage.put("inviteAddGroupType", new androidx.room.util.TableInfo.Column("inviteAddGroupType", "INTEGER", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysSystemMessage = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesSystemMessage = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoSystemMessage = new androidx.room.util.TableInfo("systemMessage", _columnsSystemMessage, _foreignKeysSystemMessage, _indicesSystemMessage);
        final androidx.room.util.TableInfo _existingSystemMessage = androidx.room.util.TableInfo.read(_db, "systemMessage");
        if (! _infoSystemMessage.equals(_existingSystemMessage)) {
          throw new IllegalStateException("Migration didn't properly handle systemMessage(com.yy.a.velrilor.im.systemMsg.db.entity.SystemMsgDbInfo).\n"
                  + " Expected:\n" + _infoSystemMessage + "\n"
                  + " Found:\n" + _existingSystemMessage);
        }
      }
    }, "aaf42de61eed09095833a9a38ce151a4", "fed49807e3b438cd603e24b8b638d8e1");
    // The helper configuration takes the database name from DatabaseConfiguration and registers
    // openHelper as its callback, so RoomOpenHelper's create, upgrade and open hooks run on this
    // file.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(openHelper)
            .build();
    // The factory in the configuration decides which SQLite helper is used; this method only
    // supplies the name and callback.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Deletes every row but keeps the tables. It must not run on the main thread, because
   * assertNotMainThread() throws there.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction. If any execSQL throws, setTransactionSuccessful()
      // is skipped and endTransaction() rolls every delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `im_msg_1v1`");
      _db.execSQL("DELETE FROM `max_seq`");
      _db.execSQL("DELETE FROM `group_msg_read`");
      _db.execSQL("DELETE FROM `systemMessage`");
      super.setTransactionSuccessful();
    } finally {
      // These steps run even after a failure: the transaction ends first, then a full WAL
      // checkpoint runs, and its cursor is closed at once.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Any table missing from this list would not trigger invalidation for observers when its rows
   * change.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Names all four tables; keep this list matched with the CREATE statements in createAllTables().
    return new InvalidationTracker(this, "im_msg_1v1","max_seq","group_msg_read","systemMessage");
  }

  /**
   * The first null check avoids locking once the DAO exists. The second check inside
   * synchronized(this) makes two racing threads build only one ImMsg1v1DaoImpl.
   */
  @Override
  public MsgDao getChatMessageDao() {
    if (_chatMessageDao != null) {
      return _chatMessageDao;
    } else {
      synchronized(this) {
        if(_chatMessageDao == null) {
          _chatMessageDao = new ImMsg1v1DaoImpl(this);
        }
        return _chatMessageDao;
      }
    }
  }

  /**
   * Same lazy, locked creation as getChatMessageDao, producing one MaxSeqDaoImpl bound to this
   * database.
   */
  @Override
  public MaxSeqDao getChatSeqDao() {
    if (_chatSeqDao != null) {
      return _chatSeqDao;
    } else {
      synchronized(this) {
        if(_chatSeqDao == null) {
          _chatSeqDao = new MaxSeqDaoImpl(this);
        }
        return _chatSeqDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, producing one MsgReadDaoImpl shared by all callers.
   */
  @Override
  public MsgReadDao getGroupMsgReadDao() {
    if (_groupMsgReadDao != null) {
      return _groupMsgReadDao;
    } else {
      synchronized(this) {
        if(_groupMsgReadDao == null) {
          _groupMsgReadDao = new MsgReadDaoImpl(this);
        }
        return _groupMsgReadDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, producing one SystemMessageDao_Impl; it locks on this, as the
   * other getters do.
   */
  @Override
  public SystemMessageDao getSystemMessageDao() {
    if (_systemMessageDao != null) {
      return _systemMessageDao;
    } else {
      synchronized(this) {
        if(_systemMessageDao == null) {
          _systemMessageDao = new SystemMessageDao_Impl(this);
        }
        return _systemMessageDao;
      }
    }
  }
}
