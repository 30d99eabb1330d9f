/*
 * Declares the session database at version 1 over one entity; SessionDataBase_Impl backs
 * getChatSessionDao.
 */
package com.yy.a.velrilor.im.db;

import androidx.room.RoomDatabase;
import androidx.room.Database;

import com.yy.a.velrilor.im.session.db.dao.ImSessionDao;

@Database(entities = {com.yy.a.velrilor.im.session.db.entity.ImSessionDbInfo.class}, version = 1)
public abstract class SessionDataBase extends RoomDatabase {
    public abstract ImSessionDao getChatSessionDao();

}
