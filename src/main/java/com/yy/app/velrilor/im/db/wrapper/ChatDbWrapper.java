/*
 * Wraps an existing ChatDatabase so the rest of the app can use it through the ChatDatabase type.
 * The chat, sequence, group-read and system-message DAO getters log the wrapped database's open
 * status, then return that database's own DAO. The group chat DAO is the exception: it is built
 * once, on first request, as a GroupMessageDao over the wrapped database and then reused. close()
 * hands the real close to a background executor, while isOpen() and clearAllTables() pass straight
 * through.
 */
package com.yy.app.velrilor.im.db.wrapper;

import com.yy.a.velrilor.im.chat.msgdb.MsgDao;
import com.yy.a.velrilor.im.chat.msgdb.MaxSeqDao;
import com.yy.a.velrilor.im.sysmsg.data.dao.SystemMessageDao;
import com.yy.a.velrilor.im.db.ChatDatabase;
import com.yy.a.velrilor.im.groupchat.dao.MsgReadDao;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * 对ChatDatabase的封装，各个Dao的获取委托给被封装的数据库，群聊Dao由本类创建。
 */
public class ChatDbWrapper extends ChatDatabase {
    /**
     * All DAO getters except getGroupChatDao delegate to this wrapped instance, and the background
     * task in close() uses it too.
     */
    private ChatDatabase database;
    /**
     * volatile so that a thread taking the unlocked fast path in getGroupChatDao sees a fully
     * constructed GroupMessageDao and not a partly built one.
     */
    private volatile com.yy.a.velrilor.im.groupchat.dao.MsgDao groupChatDao;

    public ChatDbWrapper(ChatDatabase database) {
        this.database = database;
    }

    @Override
    public MsgDao getChatMessageDao() {
        Logger.debug("ChatDbWrapper", "getChatDao, db open status = %s", database.isOpen());
        return database.getChatMessageDao();
    }

    @Override
    public MaxSeqDao getChatSeqDao() {
        Logger.debug("ChatDbWrapper", "getMaxSeqDao, db open status = %s", database.isOpen());
        return database.getChatSeqDao();
    }

    @Override
    public MsgReadDao getGroupMsgReadDao() {
        Logger.debug("ChatDbWrapper", "getGroupMsgReadDao, db open status = %s", database.isOpen());
        return database.getGroupMsgReadDao();
    }

    public com.yy.a.velrilor.im.groupchat.dao.MsgDao getGroupChatDao() {
        Logger.debug("ChatDbWrapper", "getGroupChatDao, db open status = %s", database.isOpen());
        // Once the DAO exists it is returned without taking the lock.
        if (groupChatDao != null) {
            return groupChatDao;
        }
        // The check is repeated inside the lock, so two threads racing on the first call still
        // create only one GroupMessageDao.
        synchronized (this) {
            if (groupChatDao == null) {
                groupChatDao = new GroupMessageDao(database);
            }
        }
        return groupChatDao;
    }

    @Override
    public SystemMessageDao getSystemMessageDao() {
        Logger.debug("ChatDbWrapper", "getSystemMsgDao, db open status = %s", database.isOpen());
        return database.getSystemMessageDao();
    }

    @Override
    public void clearAllTables() {
        database.clearAllTables();
    }

    @Override
    protected androidx.room.InvalidationTracker createInvalidationTracker() {
        return null;
    }

    /**
     * Neither this method nor createInvalidationTracker sets anything up, and both return null;
     * the DAO getters and close() use the wrapped instance instead.
     */
    @Override
    protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration d) {
        return null;
    }

    /**
     * Returns before the database is closed. An isOpen() call made right afterwards may still
     * report true until the executor runs the task.
     */
    @Override
    public void close() {
        //在后台线程关闭数据库
        SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // A null wrapped database makes the queued task do nothing.
                if (null != database) {
                    Logger.info("ChatDbWrapper", "close db, is open = %s", database.isOpen());
                    database.close();
                }
            }
        });
    }

    @Override
    public boolean isOpen() {
        return database.isOpen();
    }

    public ChatDatabase getDatabase() {
        return database;
    }
}
