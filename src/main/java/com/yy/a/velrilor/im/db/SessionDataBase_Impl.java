package com.yy.a.velrilor.im.db;

import androidx.room.RoomDatabase;
import androidx.room.d;
import androidx.room.n;
import androidx.room.w;

import com.yy.a.velrilor.im.session.db.dao.ImSessionDao;
import com.yy.a.velrilor.im.session.db.dao.ImSessionDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class SessionDataBase_Impl extends SessionDataBase {
  private volatile ImSessionDao _chatSessionDao;

  @Override
  protected androidx.sqlite.db.c b(d configuration) {
    // Same create, drop and check structure as ChatDatabase_Impl, but for a single table. The
    // identity string in the insert must match the first string passed to this constructor.
    final w openHelper = new w(configuration, new w.a(1) {
      @Override
      public void b(androidx.sqlite.db.b _db) {
        // sessionId is a NOT NULL TEXT primary key, so each session id has at most one row.
        _db.c("CREATE TABLE IF NOT EXISTS `chatSession` (`sessionId` TEXT NOT NULL, `unReadCount` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `msgText` TEXT, `extraInfo` TEXT, `type` INTEGER NOT NULL, PRIMARY KEY(`sessionId`))");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4260aeb4e6c5bd56352f05678995b36a\")");
      }

      @Override
      public void a(androidx.sqlite.db.b _db) {
        // Drops chatSession only; room_master_table stays.
        _db.c("DROP TABLE IF EXISTS `chatSession`");
      }

      @Override
      protected void d(androidx.sqlite.db.b _db) {
        if (c_3 != null) {
          int _size = c_3.size();
          for (int _i = 0; _i < _size; _i++) {
            ((RoomDatabase.b) c_3.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void c(androidx.sqlite.db.b _db) {
        a_4 = _db;
        SessionDataBase_Impl.this.a(_db);
        if (c_3 != null) {
          int _size = c_3.size();
          for (int _i = 0; _i < _size; _i++) {
            ((RoomDatabase.b) c_3.get(_i)).b(_db);
          }
        }
      }

      // Throws IllegalStateException when chatSession differs from the expected six columns.
      // sessionId is the only key column, at position 1.
      @Override
      protected void e(androidx.sqlite.db.b _db) {
        final HashMap<String, androidx.room.c.b.a> _columnsChatSession = new HashMap<String, androidx.room.c.b.a>(6);
        _columnsChatSession.put("sessionId", new androidx.room.c.b.a("sessionId", "TEXT", true, 1));
        _columnsChatSession.put("unReadCount", new androidx.room.c.b.a("unReadCount", "INTEGER", true, 0));
        _columnsChatSession.put("timeStamp", new androidx.room.c.b.a("timeStamp", "INTEGER", true, 0));
        _columnsChatSession.put("msgText", new androidx.room.c.b.a("msgText", "TEXT", false, 0));
        _columnsChatSession.put("extraInfo", new androidx.room.c.b.a("extraInfo", "TEXT", false, 0));
        _columnsChatSession.put("type", new androidx.room.c.b.a("type", "INTEGER", true, 0));
        final HashSet<androidx.room.c.b.b_2> _foreignKeysChatSession = new HashSet<androidx.room.c.b.b_2>(0);
        final HashSet<androidx.room.c.b.d> _indicesChatSession = new HashSet<androidx.room.c.b.d>(0);
        final androidx.room.c.b _infoChatSession = new androidx.room.c.b("chatSession", _columnsChatSession, _foreignKeysChatSession, _indicesChatSession);
        final androidx.room.c.b _existingChatSession = androidx.room.c.b.a(_db, "chatSession");
        if (! _infoChatSession.equals(_existingChatSession)) {
          throw new IllegalStateException("Migration didn't properly handle chatSession(com.yy.a.velrilor.im.session.db.entity.ImSessionDbInfo).\n"
                  + " Expected:\n" + _infoChatSession + "\n"
                  + " Found:\n" + _existingChatSession);
        }
      }
    }, "4260aeb4e6c5bd56352f05678995b36a", "f15b17eff4725d3c83b0db9bf3f3c67d");
    final androidx.sqlite.db.c.b _sqliteConfig = androidx.sqlite.db.c.b.a(configuration.b)
            .a(configuration.c)
            .a(openHelper)
            .a();
    final androidx.sqlite.db.c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected n c() {
    // Must list the same single table that b() creates.
    return new n(this, "chatSession");
  }

  /**
   * Double-checked lazy creation. The volatile field lets the unlocked read see a fully built DAO
   * once it is assigned.
   */
  @Override
  public ImSessionDao getChatSessionDao() {
    if (_chatSessionDao != null) {
      return _chatSessionDao;
    } else {
      synchronized(this) {
        if(_chatSessionDao == null) {
          _chatSessionDao = new ImSessionDao_Impl(this);
        }
        return _chatSessionDao;
      }
    }
  }
}
