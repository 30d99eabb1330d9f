package com.yy.a.velrilor.config.account.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Adds the columns third-party sign-in needs: how the account signs in, and its access token and
 * partner uid. Existing accounts sign in with account and password (login type 0).
 */
public class AddLoginColumnsMigration extends Migration {
    public AddLoginColumnsMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `Account` ADD COLUMN `loginType` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `Account` ADD COLUMN `accessToken` TEXT");
        database.execSQL("ALTER TABLE `Account` ADD COLUMN `partnerUid` TEXT");
    }
}
