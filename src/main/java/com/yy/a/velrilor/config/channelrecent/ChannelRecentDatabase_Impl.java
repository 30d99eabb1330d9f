package com.yy.a.velrilor.config.channelrecent;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.yy.a.velrilor.config.channelrecent.dao.ChannelRecentDao;
import com.yy.a.velrilor.config.channelrecent.dao.ChannelRecentDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * ChannelRecentDatabase as Room writes its database implementations: one table,
 * ChannelRecentEntity, keyed by sid.
 */
public final class ChannelRecentDatabase_Impl extends ChannelRecentDatabase {
  private static final String IDENTITY_HASH = "2fffdea206842597b717ccd4625ccfa5";

  private volatile ChannelRecentDao _channelRecentDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChannelRecentEntity` (`sid` INTEGER NOT NULL, `asid` INTEGER NOT NULL, `pid` INTEGER NOT NULL, `users` INTEGER NOT NULL, `owner` INTEGER NOT NULL, `CHLIST_SEX` INTEGER NOT NULL, `role` INTEGER NOT NULL, `type` INTEGER NOT NULL, `snick` TEXT, `logo` TEXT, `uid` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`sid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ChannelRecentEntity`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(12);
        _columns.put("sid", new TableInfo.Column("sid", "INTEGER", true, 1));
        _columns.put("asid", new TableInfo.Column("asid", "INTEGER", true, 0));
        _columns.put("pid", new TableInfo.Column("pid", "INTEGER", true, 0));
        _columns.put("users", new TableInfo.Column("users", "INTEGER", true, 0));
        _columns.put("owner", new TableInfo.Column("owner", "INTEGER", true, 0));
        _columns.put("CHLIST_SEX", new TableInfo.Column("CHLIST_SEX", "INTEGER", true, 0));
        _columns.put("role", new TableInfo.Column("role", "INTEGER", true, 0));
        _columns.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columns.put("snick", new TableInfo.Column("snick", "TEXT", false, 0));
        _columns.put("logo", new TableInfo.Column("logo", "TEXT", false, 0));
        _columns.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0));
        _columns.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        final TableInfo _info = new TableInfo("ChannelRecentEntity", _columns,
            new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, "ChannelRecentEntity");
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "ChannelRecentEntity(com.yy.a.velrilor.config.channelrecent.entity.ChannelRecentEntity).\n"
              + " Expected:\n" + _info + "\n"
              + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "ChannelRecentEntity");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ChannelRecentEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ChannelRecentDao getChannelRecentDao() {
    if (_channelRecentDao != null) {
      return _channelRecentDao;
    } else {
      synchronized (this) {
        if (_channelRecentDao == null) {
          _channelRecentDao = new ChannelRecentDaoImpl(this);
        }
        return _channelRecentDao;
      }
    }
  }
}
