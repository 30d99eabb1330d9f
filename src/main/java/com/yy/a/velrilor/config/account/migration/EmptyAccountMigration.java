package com.yy.a.velrilor.config.account.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * A version step that leaves the Account table as it is.
 */
public class EmptyAccountMigration extends Migration {
    public EmptyAccountMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
    }
}
