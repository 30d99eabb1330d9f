package com.yy.a.velrilor.im.db;

import androidx.room.RoomDatabase;
import androidx.room.d;
import androidx.room.n;
import androidx.room.w;

import com.yy.a.velrilor.im.chat.msgdb.ImMsg1v1DaoImpl;
import com.yy.a.velrilor.im.chat.msgdb.MaxSeqDao;
import com.yy.a.velrilor.im.chat.db.dao.MaxSeqDaoImpl;
import com.yy.a.velrilor.im.chat.msgdb.MsgDao;
import com.yy.a.velrilor.im.groupchat.dao.MsgReadDao;
import com.yy.a.velrilor.im.groupchat.dao.MsgReadDaoImpl;
import com.yy.a.velrilor.im.sysmsg.data.dao.SystemMessageDao;
import com.yy.a.velrilor.im.sysmsg.data.dao.SystemMessageDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Builds the open helper for the four chat tables and creates each DAO lazily, once per database
 * instance.
 */
public final class ChatDatabase_Impl extends ChatDatabase {
  /**
   * The DAO fields are volatile so that the unlocked first check in each getter sees a fully built
   * DAO.
   */
  private volatile MsgDao _chatMessageDao;

  private volatile MaxSeqDao _chatSeqDao;

  private volatile MsgReadDao _groupMsgReadDao;

  private volatile SystemMessageDao _systemMessageDao;

  @Override
  protected androidx.sqlite.db.c b(d configuration) {
    // The create, drop and check steps below must cover the same four tables. A column change has
    // to be made in all three places.
    final w openHelper = new w(configuration, new w.a(5) {
      @Override
      public void b(androidx.sqlite.db.b _db) {
        // Primary key (sendUid, seqId): a second row with the same pair conflicts with the
        // existing one.
        _db.c("CREATE TABLE IF NOT EXISTS `im_msg_1v1` (`msgText` TEXT, `readType` INTEGER NOT NULL, `sendType` INTEGER NOT NULL, `nickName` TEXT, `senderIcon` TEXT, `msgType` INTEGER NOT NULL, `reverse1` TEXT, `reverse2` TEXT, `reverse3` TEXT, `msgStatus` INTEGER NOT NULL, `sendUid` INTEGER NOT NULL, `seqId` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `isSend` INTEGER NOT NULL, `clientGuid` INTEGER NOT NULL, `globSeqid` INTEGER NOT NULL, `globSeqIdEx` INTEGER NOT NULL, `mParam` INTEGER NOT NULL, `peerUid` INTEGER NOT NULL, PRIMARY KEY(`sendUid`, `seqId`))");
        // A non-unique index on (sendUid, peerUid). The check in e() expects exactly this name and
        // column order.
        _db.c("CREATE  INDEX `index_im_msg_1v1_sendUid_peerUid` ON `im_msg_1v1` (`sendUid`, `peerUid`)");
        _db.c("CREATE TABLE IF NOT EXISTS `max_seq` (`id` INTEGER NOT NULL, `maxSeq1` INTEGER NOT NULL, `maxSeq2` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.c("CREATE TABLE IF NOT EXISTS `group_msg_read` (`mfId` INTEGER NOT NULL, `loginUid` INTEGER NOT NULL, `mSumMsgNum` INTEGER NOT NULL, `mUpdateTime` INTEGER NOT NULL, `mgId` INTEGER NOT NULL, PRIMARY KEY(`mfId`))");
        // Rows are unique per (uid, uidExt) pair, so both columns are NOT NULL.
        _db.c("CREATE TABLE IF NOT EXISTS `systemMessage` (`type` INTEGER NOT NULL, `uid` INTEGER NOT NULL, `uidExt` INTEGER NOT NULL, `extraType` INTEGER NOT NULL, `msgTxt` TEXT, `isRead` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `dataTxt` TEXT, `dataInt` INTEGER NOT NULL, `gid` INTEGER NOT NULL, `fid` INTEGER NOT NULL, `inviteAddGroupCheckSum` INTEGER NOT NULL, `inviteAddGroupType` INTEGER NOT NULL, PRIMARY KEY(`uid`, `uidExt`))");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This identity string must equal the first string passed to the open helper at the end of
        // the constructor.
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"aaf42de61eed09095833a9a38ce151a4\")");
      }

      // Drops the four data tables but leaves room_master_table in place.
      @Override
      public void a(androidx.sqlite.db.b _db) {
        _db.c("DROP TABLE IF EXISTS `im_msg_1v1`");
        _db.c("DROP TABLE IF EXISTS `max_seq`");
        _db.c("DROP TABLE IF EXISTS `group_msg_read`");
        _db.c("DROP TABLE IF EXISTS `systemMessage`");
      }

      // Calls a(_db) on each entry of c_3 in list order. Nothing is called when c_3 is null.
      @Override
      protected void d(androidx.sqlite.db.b _db) {
        if (c_3 != null) {
          int _size = c_3.size();
          for (int _i = 0; _i < _size; _i++) {
            ((RoomDatabase.b) c_3.get(_i)).a(_db);
          }
        }
      }

      // Order matters here: first store _db in a_4, then call the outer a(_db), then call each c_3
      // entry's b(_db).
      @Override
      public void c(androidx.sqlite.db.b _db) {
        a_4 = _db;
        ChatDatabase_Impl.this.a(_db);
        if (c_3 != null) {
          int _size = c_3.size();
          for (int _i = 0; _i < _size; _i++) {
            ((RoomDatabase.b) c_3.get(_i)).b(_db);
          }
        }
      }

      // Rebuilds the expected shape of each table and compares it with the table found in the
      // file. Any difference in columns, nullability, key position or indices throws
      // IllegalStateException, so the open fails instead of running against a different schema.
      @Override
      protected void e(androidx.sqlite.db.b _db) {
        // Capacity 19 equals the number of columns in im_msg_1v1.
        final HashMap<String, androidx.room.c.b.a> _columnsImMsg1v1 = new HashMap<String, androidx.room.c.b.a>(19);
        // The third argument is true for NOT NULL columns: msgText is nullable TEXT, while
        // readType is INTEGER NOT NULL.
        _columnsImMsg1v1.put("msgText", new androidx.room.c.b.a("msgText", "TEXT", false, 0));
        _columnsImMsg1v1.put("readType", new androidx.room.c.b.a("readType", "INTEGER", true, 0));
        _columnsImMsg1v1.put("sendType", new androidx.room.c.b.a("sendType", "INTEGER", true, 0));
        _columnsImMsg1v1.put("nickName", new androidx.room.c.b.a("nickName", "TEXT", false, 0));
        _columnsImMsg1v1.put("senderIcon", new androidx.room.c.b.a("senderIcon", "TEXT", false, 0));
        _columnsImMsg1v1.put("msgType", new androidx.room.c.b.a("msgType", "INTEGER", true, 0));
        _columnsImMsg1v1.put("reverse1", new androidx.room.c.b.a("reverse1", "TEXT", false, 0));
        _columnsImMsg1v1.put("reverse2", new androidx.room.c.b.a("reverse2", "TEXT", false, 0));
        _columnsImMsg1v1.put("reverse3", new androidx.room.c.b.a("reverse3", "TEXT", false, 0));
        _columnsImMsg1v1.put("msgStatus", new androidx.room.c.b.a("msgStatus", "INTEGER", true, 0));
        // The last argument is the column's position in the primary key, with 0 meaning not part
        // of the key. Here sendUid is 1 and seqId is 2, matching PRIMARY KEY(`sendUid`, `seqId`).
        _columnsImMsg1v1.put("sendUid", new androidx.room.c.b.a("sendUid", "INTEGER", true, 1));
        _columnsImMsg1v1.put("seqId", new androidx.room.c.b.a("seqId", "INTEGER", true, 2));
        _columnsImMsg1v1.put("timeStamp", new androidx.room.c.b.a("timeStamp", "INTEGER", true, 0));
        _columnsImMsg1v1.put("isSend", new androidx.room.c.b.a("isSend", "INTEGER", true, 0));
        _columnsImMsg1v1.put("clientGuid", new androidx.room.c.b.a("clientGuid", "INTEGER", true, 0));
        _columnsImMsg1v1.put("globSeqid", new androidx.room.c.b.a("globSeqid", "INTEGER", true, 0));
        _columnsImMsg1v1.put("globSeqIdEx", new androidx.room.c.b.a("globSeqIdEx", "INTEGER", true, 0));
        _columnsImMsg1v1.put("mParam", new androidx.room.c.b.a("mParam", "INTEGER", true, 0));
        _columnsImMsg1v1.put("peerUid", new androidx.room.c.b.a("peerUid", "INTEGER", true, 0));
        final HashSet<androidx.room.c.b.b_2> _foreignKeysImMsg1v1 = new HashSet<androidx.room.c.b.b_2>(0);
        final HashSet<androidx.room.c.b.d> _indicesImMsg1v1 = new HashSet<androidx.room.c.b.d>(1);
        // false marks the index as not unique, matching the plain CREATE INDEX in b().
        _indicesImMsg1v1.add(new androidx.room.c.b.d("index_im_msg_1v1_sendUid_peerUid", false, Arrays.asList("sendUid", "peerUid")));
        final androidx.room.c.b _infoImMsg1v1 = new androidx.room.c.b("im_msg_1v1", _columnsImMsg1v1, _foreignKeysImMsg1v1, _indicesImMsg1v1);
        final androidx.room.c.b _existingImMsg1v1 = androidx.room.c.b.a(_db, "im_msg_1v1");
        // The exception message names the table and its entity class, then prints the expected and
        // found shapes side by side.
        if (! _infoImMsg1v1.equals(_existingImMsg1v1)) {
          throw new IllegalStateException("Migration didn't properly handle im_msg_1v1(com.yy.a.velrilor.im.chat.db.entity.Im1v1MsgDbInfo).\n"
                  + " Expected:\n" + _infoImMsg1v1 + "\n"
                  + " Found:\n" + _existingImMsg1v1);
        }
        final HashMap<String, androidx.room.c.b.a> _columnsMaxSeq = new HashMap<String, androidx.room.c.b.a>(3);
        // Key position 1 makes id the single-column primary key of max_seq.
        _columnsMaxSeq.put("id", new androidx.room.c.b.a("id", "INTEGER", true, 1));
        _columnsMaxSeq.put("maxSeq1", new androidx.room.c.b.a("maxSeq1", "INTEGER", true, 0));
        _columnsMaxSeq.put("maxSeq2", new androidx.room.c.b.a("maxSeq2", "INTEGER", true, 0));
        final HashSet<androidx.room.c.b.b_2> _foreignKeysMaxSeq = new HashSet<androidx.room.c.b.b_2>(0);
        final HashSet<androidx.room.c.b.d> _indicesMaxSeq = new HashSet<androidx.room.c.b.d>(0);
        final androidx.room.c.b _infoMaxSeq = new androidx.room.c.b("max_seq", _columnsMaxSeq, _foreignKeysMaxSeq, _indicesMaxSeq);
        final androidx.room.c.b _existingMaxSeq = androidx.room.c.b.a(_db, "max_seq");
        if (! _infoMaxSeq.equals(_existingMaxSeq)) {
          throw new IllegalStateException("Migration didn't properly handle max_seq(com.yy.a.velrilor.im.chat.db.entity.MaxSeqDbInfo).\n"
                  + " Expected:\n" + _infoMaxSeq + "\n"
                  + " Found:\n" + _existingMaxSeq);
        }
        final HashMap<String, androidx.room.c.b.a> _columnsGroupMsgRead = new HashMap<String, androidx.room.c.b.a>(5);
        _columnsGroupMsgRead.put("mfId", new androidx.room.c.b.a("mfId", "INTEGER", true, 1));
        _columnsGroupMsgRead.put("loginUid", new androidx.room.c.b.a("loginUid", "INTEGER", true, 0));
        _columnsGroupMsgRead.put("mSumMsgNum", new androidx.room.c.b.a("mSumMsgNum", "INTEGER", true, 0));
        _columnsGroupMsgRead.put("mUpdateTime", new androidx.room.c.b.a("mUpdateTime", "INTEGER", true, 0));
        _columnsGroupMsgRead.put("mgId", new androidx.room.c.b.a("mgId", "INTEGER", true, 0));
        final HashSet<androidx.room.c.b.b_2> _foreignKeysGroupMsgRead = new HashSet<androidx.room.c.b.b_2>(0);
        final HashSet<androidx.room.c.b.d> _indicesGroupMsgRead = new HashSet<androidx.room.c.b.d>(0);
        final androidx.room.c.b _infoGroupMsgRead = new androidx.room.c.b("group_msg_read", _columnsGroupMsgRead, _foreignKeysGroupMsgRead, _indicesGroupMsgRead);
        final androidx.room.c.b _existingGroupMsgRead = androidx.room.c.b.a(_db, "group_msg_read");
        if (! _infoGroupMsgRead.equals(_existingGroupMsgRead)) {
          throw new IllegalStateException("Migration didn't properly handle group_msg_read(com.yy.a.velrilor.im.groupchat.db.entity.ImGroupMsgReadDbInfo).\n"
                  + " Expected:\n" + _infoGroupMsgRead + "\n"
                  + " Found:\n" + _existingGroupMsgRead);
        }
        final HashMap<String, androidx.room.c.b.a> _columnsSystemMessage = new HashMap<String, androidx.room.c.b.a>(13);
        _columnsSystemMessage.put("type", new androidx.room.c.b.a("type", "INTEGER", true, 0));
        // uid is key position 1 and uidExt is position 2, which is the order of PRIMARY KEY(`uid`,
        // `uidExt`).
        _columnsSystemMessage.put("uid", new androidx.room.c.b.a("uid", "INTEGER", true, 1));
        _columnsSystemMessage.put("uidExt", new androidx.room.c.b.a("uidExt", "INTEGER", true, 2));
        _columnsSystemMessage.put("extraType", new androidx.room.c.b.a("extraType", "INTEGER", true, 0));
        _columnsSystemMessage.put("msgTxt", new androidx.room.c.b.a("msgTxt", "TEXT", false, 0));
        _columnsSystemMessage.put("isRead", new androidx.room.c.b.a("isRead", "INTEGER", true, 0));
        _columnsSystemMessage.put("timeStamp", new androidx.room.c.b.a("timeStamp", "INTEGER", true, 0));
        _columnsSystemMessage.put("dataTxt", new androidx.room.c.b.a("dataTxt", "TEXT", false, 0));
        _columnsSystemMessage.put("dataInt", new androidx.room.c.b.a("dataInt", "INTEGER", true, 0));
        _columnsSystemMessage.put("gid", new androidx.room.c.b.a("gid", "INTEGER", true, 0));
        _columnsSystemMessage.put("fid", new androidx.room.c.b.a("fid", "INTEGER", true, 0));
        _columnsSystemMessage.put("inviteAddGroupCheckSum", new androidx.room.c.b.a("inviteAddGroupCheckSum", "INTEGER", true, 0));
        _columnsSystemMessage.put("inviteAddGroupType", new androidx.room.c.b.a("inviteAddGroupType", "INTEGER", true, 0));
        final HashSet<androidx.room.c.b.b_2> _foreignKeysSystemMessage = new HashSet<androidx.room.c.b.b_2>(0);
        final HashSet<androidx.room.c.b.d> _indicesSystemMessage = new HashSet<androidx.room.c.b.d>(0);
        final androidx.room.c.b _infoSystemMessage = new androidx.room.c.b("systemMessage", _columnsSystemMessage, _foreignKeysSystemMessage, _indicesSystemMessage);
        final androidx.room.c.b _existingSystemMessage = androidx.room.c.b.a(_db, "systemMessage");
        if (! _infoSystemMessage.equals(_existingSystemMessage)) {
          throw new IllegalStateException("Migration didn't properly handle systemMessage(com.yy.a.velrilor.im.systemMsg.db.entity.SystemMsgDbInfo).\n"
                  + " Expected:\n" + _infoSystemMessage + "\n"
                  + " Found:\n" + _existingSystemMessage);
        }
      }
    }, "aaf42de61eed09095833a9a38ce151a4", "fed49807e3b438cd603e24b8b638d8e1");
    final androidx.sqlite.db.c.b _sqliteConfig = androidx.sqlite.db.c.b.a(configuration.b)
            .a(configuration.c)
            .a(openHelper)
            .a();
    final androidx.sqlite.db.c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected n c() {
    // Names all four tables; keep this list matched with the CREATE statements in b().
    return new n(this, "im_msg_1v1","max_seq","group_msg_read","systemMessage");
  }

  /**
   * Double-checked lazy creation: the unlocked read returns once the DAO is set, and the locked
   * re-check stops two threads from each building one. The other getters follow the same pattern.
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
