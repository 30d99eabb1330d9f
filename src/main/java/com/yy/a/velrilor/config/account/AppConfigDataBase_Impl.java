/*
 * Implements AppConfigDataBase on top of Room's open-helper machinery. createOpenHelper wires a
 * RoomOpenHelper delegate that creates the Account table and Room's master table, checks the
 * table's shape after migrations, and forwards create and open events to registered callbacks. The
 * invalidation tracker watches Account, clearAllTables empties it, and getAccountDao lazily builds
 * one shared AccountDao_Impl.
 */
package com.yy.a.velrilor.config.account;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.yy.a.velrilor.config.account.dao.AccountDao;
import com.yy.a.velrilor.config.account.dao.AccountDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppConfigDataBase_Impl extends AppConfigDataBase {
  private volatile AccountDao _accountDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column set mirrors validateMigration: uid is the non-null primary key, loginType is
        // non-null, and the text columns allow null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Account` (`uid` INTEGER NOT NULL, `userName` TEXT, `password` TEXT, `portraitUrl` TEXT, `loginType` INTEGER NOT NULL, `accessToken` TEXT, `partnerUid` TEXT, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // RoomOpenHelper compares this stored identity hash with the one passed to its constructor
        // when the database opens, so the two strings must stay identical.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a642569ae93a8a235e8c3623da59f870\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Account`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (AppConfigDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppConfigDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppConfigDataBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference and invalidation tracker are set before the user callbacks run,
        // so both are in place when those callbacks execute.
        AppConfigDataBase_Impl.this.mDatabase = _db;
        AppConfigDataBase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppConfigDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppConfigDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppConfigDataBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The Column arguments are name, type, notNull and primary-key position. For example, a
        // migration that leaves loginType nullable makes equals fail, and opening throws with both
        // schemas in the message.
        final HashMap<String, TableInfo.Column> _columnsAccount = new HashMap<String, TableInfo.Column>(7);
        _columnsAccount.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsAccount.put("userName", new TableInfo.Column("userName", "TEXT", false, 0));
        _columnsAccount.put("password", new TableInfo.Column("password", "TEXT", false, 0));
        _columnsAccount.put("portraitUrl", new TableInfo.Column("portraitUrl", "TEXT", false, 0));
        _columnsAccount.put("loginType", new TableInfo.Column("loginType", "INTEGER", true, 0));
        _columnsAccount.put("accessToken", new TableInfo.Column("accessToken", "TEXT", false, 0));
        _columnsAccount.put("partnerUid", new TableInfo.Column("partnerUid", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccount = new TableInfo("Account", _columnsAccount, _foreignKeysAccount, _indicesAccount);
        final TableInfo _existingAccount = TableInfo.read(_db, "Account");
        if (! _infoAccount.equals(_existingAccount)) {
          throw new IllegalStateException("Migration didn't properly handle Account(com.yy.a.velrilor.config.account.entity.Account).\n"
                  + " Expected:\n" + _infoAccount + "\n"
                  + " Found:\n" + _existingAccount);
        }
      }
    }, "a642569ae93a8a235e8c3623da59f870", "bed526a6b4400f54fc4bdddaaa2f6246");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, so the delete below always runs on a worker thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Account`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint runs. VACUUM runs only outside a
      // transaction, because SQLite refuses it inside one, so a call nested in an outer
      // transaction skips it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "Account");
  }

  @Override
  public AccountDao getAccountDao() {
    // This is double-checked locking: the volatile field lets later calls skip the lock, and the
    // second null check under the lock makes concurrent first calls share one instance.
    if (_accountDao != null) {
      return _accountDao;
    } else {
      synchronized(this) {
        if(_accountDao == null) {
          _accountDao = new AccountDao_Impl(this);
        }
        return _accountDao;
      }
    }
  }
}
