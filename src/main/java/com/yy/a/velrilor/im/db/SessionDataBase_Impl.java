/*
 * Builds and opens the single-table session database. createOpenHelper supplies a version-1
 * RoomOpenHelper delegate that creates, drops and validates chatSession, and the configured
 * factory builds the real helper from it. On open, the handle is stored and the invalidation
 * tracker starts before any user callbacks run. getChatSessionDao builds one ImSessionDao_Impl
 * lazily under double-checked locking. clearAllTables empties chatSession, then checkpoints and
 * vacuums.
 */
package com.yy.a.velrilor.im.db;

import androidx.room.RoomDatabase;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import com.yy.a.velrilor.im.session.db.dao.ImSessionDao;
import com.yy.a.velrilor.im.session.db.dao.ImSessionDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class SessionDataBase_Impl extends SessionDataBase {
  private volatile ImSessionDao _chatSessionDao;

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 matches @Database on SessionDataBase. The first trailing string equals the text
    // stored in room_master_table by createAllTables(), so the two must change together.
    final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // sessionId is a NOT NULL text key, so each session id has at most one row. msgText and
        // extraInfo may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chatSession` (`sessionId` TEXT NOT NULL, `unReadCount` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `msgText` TEXT, `extraInfo` TEXT, `type` INTEGER NOT NULL, PRIMARY KEY(`sessionId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Keeps room_master_table to the single row id 42 holding the schema's identity string.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4260aeb4e6c5bd56352f05678995b36a\")");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Drops only chatSession and leaves room_master_table in place.
        _db.execSQL("DROP TABLE IF EXISTS `chatSession`");
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker starts, and callbacks run last, so they see an
        // already initialised tracker.
        mDatabase = _db;
        SessionDataBase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsChatSession = new HashMap<String, androidx.room.util.TableInfo.Column>(6);
        // The 1 marks sessionId as the only primary-key column; every other column has position 0.
        _columnsChatSession.put("sessionId", new androidx.room.util.TableInfo.Column("sessionId", "TEXT", true, 1));
        _columnsChatSession.put("unReadCount", new androidx.room.util.TableInfo.Column("unReadCount", "INTEGER", true, 0));
        _columnsChatSession.put("timeStamp", new androidx.room.util.TableInfo.Column("timeStamp", "INTEGER", true, 0));
        _columnsChatSession.put("msgText", new androidx.room.util.TableInfo.Column("msgText", "TEXT", false, 0));
        _columnsChatSession.put("extraInfo", new androidx.room.util.TableInfo.Column("extraInfo", "TEXT", false, 0));
        _columnsChatSession.put("type", new androidx.room.util.TableInfo.Column("type", "INTEGER", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysChatSession = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesChatSession = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoChatSession = new androidx.room.util.TableInfo("chatSession", _columnsChatSession, _foreignKeysChatSession, _indicesChatSession);
        final androidx.room.util.TableInfo _existingChatSession = androidx.room.util.TableInfo.read(_db, "chatSession");
        if (! _infoChatSession.equals(_existingChatSession)) {
          throw new IllegalStateException("Migration didn't properly handle chatSession(com.yy.a.velrilor.im.session.db.entity.ImSessionDbInfo).\n"
                  + " Expected:\n" + _infoChatSession + "\n"
                  + " Found:\n" + _existingChatSession);
        }
      }
    }, "4260aeb4e6c5bd56352f05678995b36a", "f15b17eff4725d3c83b0db9bf3f3c67d");
    // Uses the configured name and registers openHelper as the callback, so RoomOpenHelper handles
    // create, upgrade and open.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(openHelper)
            .build();
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `chatSession`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failed delete. VACUUM is skipped while an outer transaction is still
      // open, because SQLite refuses it there.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Must list the same single table that createAllTables() creates.
    return new InvalidationTracker(this, "chatSession");
  }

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
