package com.yy.a.velrilor.im.db;

import androidx.room.RoomDatabase;
import androidx.room.c_2;

import com.yy.a.velrilor.im.session.db.dao.ImSessionDao;

/**
 * Holds only the chatSession table; its open helper is built in SessionDataBase_Impl.
 */
@c_2
public abstract class SessionDataBase extends RoomDatabase {
    public abstract ImSessionDao getChatSessionDao();

}
