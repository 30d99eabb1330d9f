/*
 * Defines the Room database behind five tables: buddy, user, buddyGroup, groupTable and groupInfo.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops and checks those tables,
 * and passes it to the configured SQLite helper factory; the other methods then work through that
 * helper. clearAllTables empties the same tables and createInvalidationTracker watches them. Five
 * getters each build one DAO on first use and return it afterwards. The table list recurs in
 * createAllTables, dropAllTables, validateMigration, clearAllTables and createInvalidationTracker,
 * so a schema change must touch every one of them.
 */
package com.yy.a.velrilor.im.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.yy.a.velrilor.im.buddy.repository.impl.dao.BuddyDao;
import com.yy.a.velrilor.im.buddy.repository.impl.dao.BuddyDao_Impl;
import com.yy.a.velrilor.im.buddy.repository.impl.dao.BuddyGroupDao;
import com.yy.a.velrilor.im.buddy.repository.impl.dao.BuddyGroupDao_Impl;
import com.yy.a.velrilor.im.group.repository.dao.GroupDao;
import com.yy.a.velrilor.im.group.repository.dao.GroupDaoImpl;
import com.yy.a.velrilor.im.group.repository.dao.GroupFolderDao;
import com.yy.a.velrilor.im.group.repository.dao.GroupInfoDaoImpl;
import com.yy.a.velrilor.im.user.repository.local.dao.BuddyDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public final class UserDatabase_Impl extends UserDatabase {
  /**
   * Each DAO field is volatile so that the unlocked first check in its getter sees a fully built
   * instance published by another thread; null means not yet created.
   */
  private volatile BuddyDao buddyDao;

  private volatile com.yy.a.velrilor.im.user.repository.local.dao.BuddyDao userDao;

  private volatile BuddyGroupDao buddyGroupDao;

  private volatile GroupDao groupDao;

  private volatile GroupFolderDao groupInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1 is passed to the delegate. The two hash strings at the end go to
    // RoomOpenHelper, which compares the first against the identity_hash row stored in
    // room_master_table when an existing file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every table uses CREATE TABLE IF NOT EXISTS, so running this on a file that already
        // holds a table leaves that table and its rows untouched.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `buddy` (`uid` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`uid` INTEGER NOT NULL, `nick` TEXT, `sex` INTEGER NOT NULL, `birthday` TEXT, `area` TEXT, `province` TEXT, `city` TEXT, `sign` TEXT, `intro` TEXT, `jifen` TEXT, `yyno` INTEGER NOT NULL, `logo_index` TEXT, `custom_logo` TEXT, `hd_logo_100` TEXT, `hd_logo_144` TEXT, `hd_logo_640` TEXT, `stage_name` TEXT, `display_name` TEXT, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `buddyGroup` (`groupId` INTEGER NOT NULL, `groupName` TEXT, PRIMARY KEY(`groupId`))");
        // groupTable and groupInfo key on the pair (groupId, folderId), so the same groupId may
        // appear once per folder; buddy, user and buddyGroup each key on a single id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `groupTable` (`groupId` INTEGER NOT NULL, `folderId` INTEGER NOT NULL, `msgRcvMode` INTEGER NOT NULL, PRIMARY KEY(`groupId`, `folderId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `groupInfo` (`groupId` INTEGER NOT NULL, `folderId` INTEGER NOT NULL, `mAliasId` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `logoIdex` INTEGER NOT NULL, `logoUrl` TEXT, `groupName` TEXT, `groupDesc` TEXT, `groupBulletin` TEXT, `category` INTEGER NOT NULL, `subCategory` INTEGER NOT NULL, `isPrivate` INTEGER NOT NULL, `allowAdhocChat` INTEGER NOT NULL, `authMod` INTEGER NOT NULL, `topicMod` INTEGER NOT NULL, PRIMARY KEY(`groupId`, `folderId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE against a fixed primary key keeps exactly one row, so repeated
        // creation overwrites the stored hash rather than adding rows. The literal must equal the
        // identity hash passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4fec80ffef14c8c3c67e5c046a164179\")");
      }

      // Drops only the five data tables. room_master_table stays, and its single row is
      // overwritten when createAllTables runs again.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `buddy`");
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `buddyGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `groupTable`");
        _db.execSQL("DROP TABLE IF EXISTS `groupInfo`");
      }

      // Forwards creation to each registered RoomDatabase.Callback in list order; a null list
      // means no callbacks were added.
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
        // The handle is stored and the invalidation tracker set up before any callback runs, so a
        // callback that queries or observes tables finds both ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsBuddy = new HashMap<String, TableInfo.Column>(2);
        // In each Column the boolean is the NOT NULL flag and the last number is the column's
        // position in the primary key, with 0 meaning it is not part of the key; uid is 1 as the
        // sole key column.
        _columnsBuddy.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsBuddy.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBuddy = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBuddy = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBuddy = new TableInfo("buddy", _columnsBuddy, _foreignKeysBuddy, _indicesBuddy);
        final TableInfo _existingBuddy = TableInfo.read(_db, "buddy");
        // Column equality covers name, type, null flag and key position. For example, a migration
        // that left buddy.groupId nullable fails here because the expected column has the flag set
        // to true.
        if (! _infoBuddy.equals(_existingBuddy)) {
          throw new IllegalStateException("Migration didn't properly handle buddy(com.yy.a.velrilor.im.buddy.repository.local.entity.BuddyItem).\n"
                  + " Expected:\n" + _infoBuddy + "\n"
                  + " Found:\n" + _existingBuddy);
        }
        // The map capacity equals the column count: 18 here, matching the 18 columns declared for
        // user in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(18);
        _columnsUser.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsUser.put("nick", new TableInfo.Column("nick", "TEXT", false, 0));
        _columnsUser.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0));
        _columnsUser.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0));
        _columnsUser.put("area", new TableInfo.Column("area", "TEXT", false, 0));
        _columnsUser.put("province", new TableInfo.Column("province", "TEXT", false, 0));
        _columnsUser.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsUser.put("sign", new TableInfo.Column("sign", "TEXT", false, 0));
        _columnsUser.put("intro", new TableInfo.Column("intro", "TEXT", false, 0));
        _columnsUser.put("jifen", new TableInfo.Column("jifen", "TEXT", false, 0));
        _columnsUser.put("yyno", new TableInfo.Column("yyno", "INTEGER", true, 0));
        _columnsUser.put("logo_index", new TableInfo.Column("logo_index", "TEXT", false, 0));
        _columnsUser.put("custom_logo", new TableInfo.Column("custom_logo", "TEXT", false, 0));
        _columnsUser.put("hd_logo_100", new TableInfo.Column("hd_logo_100", "TEXT", false, 0));
        _columnsUser.put("hd_logo_144", new TableInfo.Column("hd_logo_144", "TEXT", false, 0));
        _columnsUser.put("hd_logo_640", new TableInfo.Column("hd_logo_640", "TEXT", false, 0));
        _columnsUser.put("stage_name", new TableInfo.Column("stage_name", "TEXT", false, 0));
        _columnsUser.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        if (! _infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle user(com.yy.a.velrilor.im.user.repository.local.entity.Buddy).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, TableInfo.Column> _columnsBuddyGroup = new HashMap<String, TableInfo.Column>(2);
        _columnsBuddyGroup.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 1));
        _columnsBuddyGroup.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBuddyGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBuddyGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBuddyGroup = new TableInfo("buddyGroup", _columnsBuddyGroup, _foreignKeysBuddyGroup, _indicesBuddyGroup);
        final TableInfo _existingBuddyGroup = TableInfo.read(_db, "buddyGroup");
        if (! _infoBuddyGroup.equals(_existingBuddyGroup)) {
          throw new IllegalStateException("Migration didn't properly handle buddyGroup(com.yy.a.velrilor.im.buddy.repository.local.entity.BuddyGroupItem).\n"
                  + " Expected:\n" + _infoBuddyGroup + "\n"
                  + " Found:\n" + _existingBuddyGroup);
        }
        final HashMap<String, TableInfo.Column> _columnsGroupTable = new HashMap<String, TableInfo.Column>(3);
        _columnsGroupTable.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 1));
        // Positions 1 and 2 describe the composite key (groupId, folderId) in that order; swapping
        // them would no longer equal the table read from the file.
        _columnsGroupTable.put("folderId", new TableInfo.Column("folderId", "INTEGER", true, 2));
        _columnsGroupTable.put("msgRcvMode", new TableInfo.Column("msgRcvMode", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupTable = new TableInfo("groupTable", _columnsGroupTable, _foreignKeysGroupTable, _indicesGroupTable);
        final TableInfo _existingGroupTable = TableInfo.read(_db, "groupTable");
        if (! _infoGroupTable.equals(_existingGroupTable)) {
          throw new IllegalStateException("Migration didn't properly handle groupTable(com.yy.a.velrilor.im.group.repository.local.entity.GroupEntity).\n"
                  + " Expected:\n" + _infoGroupTable + "\n"
                  + " Found:\n" + _existingGroupTable);
        }
        final HashMap<String, TableInfo.Column> _columnsGroupInfo = new HashMap<String, TableInfo.Column>(15);
        _columnsGroupInfo.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 1));
        _columnsGroupInfo.put("folderId", new TableInfo.Column("folderId", "INTEGER", true, 2));
        _columnsGroupInfo.put("mAliasId", new TableInfo.Column("mAliasId", "INTEGER", true, 0));
        _columnsGroupInfo.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsGroupInfo.put("logoIdex", new TableInfo.Column("logoIdex", "INTEGER", true, 0));
        _columnsGroupInfo.put("logoUrl", new TableInfo.Column("logoUrl", "TEXT", false, 0));
        _columnsGroupInfo.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0));
        _columnsGroupInfo.put("groupDesc", new TableInfo.Column("groupDesc", "TEXT", false, 0));
        _columnsGroupInfo.put("groupBulletin", new TableInfo.Column("groupBulletin", "TEXT", false, 0));
        _columnsGroupInfo.put("category", new TableInfo.Column("category", "INTEGER", true, 0));
        _columnsGroupInfo.put("subCategory", new TableInfo.Column("subCategory", "INTEGER", true, 0));
        _columnsGroupInfo.put("isPrivate", new TableInfo.Column("isPrivate", "INTEGER", true, 0));
        _columnsGroupInfo.put("allowAdhocChat", new TableInfo.Column("allowAdhocChat", "INTEGER", true, 0));
        _columnsGroupInfo.put("authMod", new TableInfo.Column("authMod", "INTEGER", true, 0));
        _columnsGroupInfo.put("topicMod", new TableInfo.Column("topicMod", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupInfo = new TableInfo("groupInfo", _columnsGroupInfo, _foreignKeysGroupInfo, _indicesGroupInfo);
        final TableInfo _existingGroupInfo = TableInfo.read(_db, "groupInfo");
        if (! _infoGroupInfo.equals(_existingGroupInfo)) {
          throw new IllegalStateException("Migration didn't properly handle groupInfo(com.yy.a.velrilor.im.group.repository.local.entity.GroupInfoEntity).\n"
                  + " Expected:\n" + _infoGroupInfo + "\n"
                  + " Found:\n" + _existingGroupInfo);
        }
      }
    }, "4fec80ffef14c8c3c67e5c046a164179", "f6de0494aad8e2ca322b0fa6254b2d39");
    // The open helper gets the configured file name and the callback above, so creation, upgrade
    // and opening of that file all pass through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory chosen in the database configuration builds the concrete helper. The file itself
    // is opened later, when a readable or writable database is first requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Rejects a call from the main thread unless main-thread queries were allowed, since deleting
    // every row and vacuuming can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The five deletes share one transaction, so if any of them throws, setTransactionSuccessful
      // is skipped and endTransaction rolls all of them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `buddy`");
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `buddyGroup`");
      _db.execSQL("DELETE FROM `groupTable`");
      _db.execSQL("DELETE FROM `groupInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // In WAL mode, a full checkpoint copies committed pages back into the main file before
      // VACUUM rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When this method runs within an outer
      // transaction, endTransaction only closes the nested level, inTransaction stays true and the
      // vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the tables in createAllTables, since the tracker notifies observers
    // only for tables listed here.
    return new InvalidationTracker(this, "buddy","user","buddyGroup","groupTable","groupInfo");
  }

  @Override
  public BuddyDao getBuddyRepoDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second null check
    // inside the lock stops two threads that both saw null from each building a DAO.
    if (buddyDao != null) {
      return buddyDao;
    } else {
      synchronized(this) {
        if(buddyDao == null) {
          buddyDao = new BuddyDao_Impl(this);
        }
        return buddyDao;
      }
    }
  }

  @Override
  public com.yy.a.velrilor.im.user.repository.local.dao.BuddyDao getUserLocalDao() {
    if (userDao != null) {
      return userDao;
    } else {
      synchronized(this) {
        if(userDao == null) {
          // userDao is built from BuddyDaoImpl in the user.repository.local.dao package, not from
          // the BuddyDao_Impl used for buddyDao, and the two getters return different DAO types.
          userDao = new BuddyDaoImpl(this);
        }
        return userDao;
      }
    }
  }

  @Override
  public BuddyGroupDao getBuddyCacheDao() {
    if (buddyGroupDao != null) {
      return buddyGroupDao;
    } else {
      synchronized(this) {
        if(buddyGroupDao == null) {
          buddyGroupDao = new BuddyGroupDao_Impl(this);
        }
        return buddyGroupDao;
      }
    }
  }

  @Override
  public GroupDao getGroupRepoDao() {
    if (groupDao != null) {
      return groupDao;
    } else {
      synchronized(this) {
        if(groupDao == null) {
          groupDao = new GroupDaoImpl(this);
        }
        return groupDao;
      }
    }
  }

  @Override
  public GroupFolderDao getGroupCacheDao() {
    // The same lazy pattern as the other getters: the instance lives as long as this database
    // object and nothing here resets it.
    if (groupInfoDao != null) {
      return groupInfoDao;
    } else {
      synchronized(this) {
        if(groupInfoDao == null) {
          groupInfoDao = new GroupInfoDaoImpl(this);
        }
        return groupInfoDao;
      }
    }
  }
}
