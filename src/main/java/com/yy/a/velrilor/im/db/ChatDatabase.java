/*
 * Declares the Room chat database at schema version 5 over four entity classes, with four abstract
 * DAO getters. ChatDatabase_Impl creates the tables, checks the schema and builds the DAO
 * instances behind these getters.
 */
package com.yy.a.velrilor.im.db;

import androidx.room.RoomDatabase;
import androidx.room.Database;

import com.yy.a.velrilor.im.chat.msgdb.MaxSeqDao;
import com.yy.a.velrilor.im.chat.msgdb.MsgDao;
import com.yy.a.velrilor.im.groupchat.dao.MsgReadDao;
import com.yy.a.velrilor.im.sysmsg.data.dao.SystemMessageDao;

/**
 * The version 5 here must stay equal to the number passed to RoomOpenHelper.Delegate in
 * ChatDatabase_Impl, so change both together.
 */
@Database(entities = {com.yy.a.velrilor.im.chat.msgdb.entity.MsgEntity.class,
        com.yy.a.velrilor.im.chat.msgdb.entity.MaxSeq.class,
        com.yy.a.velrilor.im.groupchat.db.entity.GroupReadInfoEntity.class,
        com.yy.app.velrilor.im.chat.entity.ChatMessageEntity.class}, version = 5)
public abstract class ChatDatabase extends RoomDatabase {
    public abstract MsgDao getChatMessageDao();

    public abstract MsgReadDao getGroupMsgReadDao();

    public abstract MaxSeqDao getChatSeqDao();

    public abstract SystemMessageDao getSystemMessageDao();
}
