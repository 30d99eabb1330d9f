package com.yy.a.velrilor.config.account.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Adds the password column, so auto-login can sign an account in again.
 */
public class AccountPasswordMigration extends Migration {
    public AccountPasswordMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `Account` ADD COLUMN `password` TEXT");
    }
}
