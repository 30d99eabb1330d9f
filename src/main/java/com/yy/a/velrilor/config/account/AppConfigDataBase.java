/*
 * A Room database holding only the Account table at schema version 4, exposing its DAO.
 */
package com.yy.a.velrilor.config.account;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.yy.a.velrilor.config.account.dao.AccountDao;
import com.yy.a.velrilor.config.account.entity.Account;

@Database(entities = {Account.class}, version = 4)
public abstract class AppConfigDataBase extends RoomDatabase {
    public abstract AccountDao getAccountDao();
}
