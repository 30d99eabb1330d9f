/*
 * Creates the three Room databases for one signed-in user and registers them with Dagger as
 * singletons. Each provides method reads the stored Context and user id at call time and builds a
 * per-user database name. It then returns the built database, with the chat one wrapped in
 * ChatDbWrapper. Only the chat database carries migrations: four chained steps covering schema
 * versions 1 to 5.
 */
package com.yy.a.velrilor.im.db.module;

import android.content.Context;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.Md5Utils;
import com.yy.a.velrilor.im.db.ChatDatabase;
import com.yy.a.velrilor.im.db.SessionDataBase;
import com.yy.a.velrilor.im.db.UserDatabase;
import com.yy.app.velrilor.im.db.wrapper.ChatDbWrapper;

import dagger.Module;
import dagger.Provides;

import java.lang.ref.WeakReference;

import javax.inject.Singleton;

@Module
public class DbModule {

  /**
   * Adds the systemMessage table, and IF NOT EXISTS keeps this from failing if the table is
   * already there. Its composite primary key (uid, uidExt) allows one row per pair.
   */
  static final Migration MIGRATION_1_2 =
      new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
          Logger.info("DbModule", "CHAT_DB_MIGRATION_1_2 migrate!");
          database.execSQL(
              "CREATE TABLE IF NOT EXISTS `systemMessage` (`type` INTEGER NOT NULL, `uid` INTEGER "
                  + "NOT NULL, `uidExt` INTEGER NOT NULL, `extraType` INTEGER NOT NULL, `msgTxt` "
                  + "TEXT, `isRead` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `dataTxt` TEXT, "
                  + "`dataInt` INTEGER NOT NULL, PRIMARY KEY(`uid`, `uidExt`))");
        }
      };

  /**
   * Rebuilds im_msg_1v1 by copying every row to a backup table, then dropping and recreating the
   * table with an index on (sendUid, peerUid), then copying the rows back. Both copies name all
   * nineteen columns, so the old table must have every one of them or the step fails.
   */
  static final Migration MIGRATION_2_3 =
      new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
          Logger.info("DbModule", "CHAT_DB_MIGRATION_2_3 migrate!");
          database.execSQL(
              "CREATE TABLE IF NOT EXISTS `im_msg_1v1_backup` (`msgText` TEXT, `readType` "
                  + "INTEGER NOT NULL, `sendType` INTEGER NOT NULL, `nickName` TEXT, `senderIcon` "
                  + "TEXT, `msgType` INTEGER NOT NULL, `reverse1` TEXT, `reverse2` TEXT, "
                  + "`reverse3` TEXT, `msgStatus` INTEGER NOT NULL, `sendUid` INTEGER NOT NULL, "
                  + "`seqId` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `isSend` INTEGER NOT "
                  + "NULL, `clientGuid` INTEGER NOT NULL, `globSeqid` INTEGER NOT NULL, "
                  + "`globSeqIdEx` INTEGER NOT NULL, `mParam` INTEGER NOT NULL, `peerUid` INTEGER "
                  + "NOT NULL, PRIMARY KEY(`sendUid`, `seqId`))");
          database.execSQL(
              "INSERT INTO `im_msg_1v1_backup` "
                  + "SELECT "
                  + "`msgText`,`readType`,`sendType`,`nickName`,`senderIcon`,`msgType`,`reverse1`,"
                  + "`reverse2`,`reverse3`,`msgStatus`,`sendUid`,`seqId`,`timeStamp`,`isSend`,"
                  + "`clientGuid`,`globSeqid`,`globSeqIdEx`,`mParam`,`peerUid`"
                  + " FROM im_msg_1v1");
          // The original must be dropped before it can be recreated under the same name, and until
          // the next insert the data lives only in the backup.
          database.execSQL("DROP TABLE `im_msg_1v1`");
          database.execSQL(
              "CREATE TABLE IF NOT EXISTS `im_msg_1v1` (`msgText` TEXT, `readType` "
                  + "INTEGER NOT NULL, `sendType` INTEGER NOT NULL, `nickName` TEXT, `senderIcon` "
                  + "TEXT, `msgType` INTEGER NOT NULL, `reverse1` TEXT, `reverse2` TEXT, "
                  + "`reverse3` TEXT, `msgStatus` INTEGER NOT NULL, `sendUid` INTEGER NOT NULL, "
                  + "`seqId` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `isSend` INTEGER NOT "
                  + "NULL, `clientGuid` INTEGER NOT NULL, `globSeqid` INTEGER NOT NULL, "
                  + "`globSeqIdEx` INTEGER NOT NULL, `mParam` INTEGER NOT NULL, `peerUid` INTEGER "
                  + "NOT NULL, PRIMARY KEY(`sendUid`, `seqId`))");
          database.execSQL(
              "CREATE  INDEX `index_im_msg_1v1_sendUid_peerUid` ON `im_msg_1v1` (`sendUid`, "
                  + "`peerUid`)");
          database.execSQL(
              "INSERT INTO `im_msg_1v1` "
                  + "SELECT "
                  + "`msgText`,`readType`,`sendType`,`nickName`,`senderIcon`,`msgType`,`reverse1`,"
                  + "`reverse2`,`reverse3`,`msgStatus`,`sendUid`,`seqId`,`timeStamp`,`isSend`,"
                  + "`clientGuid`,`globSeqid`,`globSeqIdEx`,`mParam`,`peerUid`"
                  + " FROM `im_msg_1v1_backup`");
          database.execSQL("DROP TABLE `im_msg_1v1_backup`");
        }
      };

  /**
   * Changes no tables, but registering it still gives Room a path from version 3 to 4. Without it,
   * an upgrade across that step would have no migration to run.
   */
  static final Migration MIGRATION_3_4 =
      new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
          Logger.info("DbModule", "CHAT_DB_MIGRATION_3_4 migrate!");
        }
      };

  static final Migration MIGRATION_4_5 =
      new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
          Logger.info("DbModule", "CHAT_DB_MIGRATION_4_5 migrate!");
          // Each added NOT NULL column needs DEFAULT 0, since SQLite cannot add a NOT NULL column
          // to a table with existing rows without a default. Old rows read 0.
          database.execSQL("ALTER TABLE systemMessage ADD COLUMN gid INTEGER NOT NULL DEFAULT 0");
          database.execSQL("ALTER TABLE systemMessage ADD COLUMN fid INTEGER NOT NULL DEFAULT 0");
          database.execSQL(
              "ALTER TABLE systemMessage ADD COLUMN inviteAddGroupCheckSum "
                  + "INTEGER NOT NULL DEFAULT 0");
          database.execSQL(
              "ALTER TABLE systemMessage ADD COLUMN inviteAddGroupType "
                  + "INTEGER NOT NULL DEFAULT 0");
        }
      };

  /**
   * Held weakly and read in each provides method, so the Context must still be reachable when the
   * first injection builds a database.
   */
  WeakReference<Context> contextRef;
  long userId;

  public DbModule(Context context, long userId) {
    contextRef = new WeakReference<>(context);
    this.userId = userId;
  }

  @Provides
  @Singleton
  public UserDatabase provideUserDatabase() {
    // The file name hashes the decimal user id, so userId 42 gives "user_" plus the MD5 of "42",
    // one database per user.
    String dbName = "user_" + Md5Utils.md5(userId + "");
    UserDatabase userDatabase =
        Room.databaseBuilder(contextRef.get(), UserDatabase.class, dbName).build();
    return userDatabase;
  }

  @Provides
  @Singleton
  public ChatDbWrapper provideChatDatabase() {
    String dbName = "im_chat_msg_" + Md5Utils.md5(userId + "");
    ChatDatabase chatDatabase =
        Room.databaseBuilder(contextRef.get(), ChatDatabase.class, dbName)
            .addMigrations(MIGRATION_1_2)
            .addMigrations(MIGRATION_2_3)
            .addMigrations(MIGRATION_3_4)
            .addMigrations(MIGRATION_4_5)
            .build();
    Logger.debug(
        "DbModule",
        "provideChatDb chat db open status = %s, dbName = %s",
        chatDatabase.isOpen(),
        dbName);
    return new ChatDbWrapper(chatDatabase);
  }

  @Provides
  @Singleton
  public SessionDataBase provideSessionDatabase() {
    // Unlike the other two, this name uses the raw id, so userId 42 gives "chat_session_42".
    String dbName = "chat_session_" + userId;
    SessionDataBase sessionDataBase =
        Room.databaseBuilder(contextRef.get(), SessionDataBase.class, dbName).build();
    return sessionDataBase;
  }
}
