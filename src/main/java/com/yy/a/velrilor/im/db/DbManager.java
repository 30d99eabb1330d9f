/*
 * Holds one process-wide Dagger database component and its DbModule in static fields. init builds
 * both from the context and uid; close shuts the module's user, chat and session databases and
 * nulls both fields, so getChatDb returns null before init and after close.
 */
package com.yy.a.velrilor.im.db;

import android.content.Context;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.im.db.component.DaggerDbComponent;
import com.yy.a.velrilor.im.db.component.DbComponent;
import com.yy.a.velrilor.im.db.module.DbModule;
import com.yy.app.velrilor.im.db.wrapper.ChatDbWrapper;

public class DbManager {

    private static DbComponent chatDb;
    private static DbModule dbHelper;

    public static void init(Context context, long myUid, Component env) {
        dbHelper = new DbModule(context, myUid);
        chatDb = DaggerDbComponent.builder()
                .setModule(dbHelper)
                .build();
    }

    public static void close(Component env) {
        // A second close, or one before init, returns here without touching any database.
        if (dbHelper == null) {
            return;
        }
        dbHelper.provideUserDatabase().close();
        ChatDbWrapper chatDb = dbHelper.provideChatDatabase();
        Logger.info("DbManager", "closeDb chatDb status = %s", chatDb.getDatabase().isOpen());
        chatDb.close();
        dbHelper.provideSessionDatabase().close();
        DbManager.chatDb = null;
        dbHelper = null;
    }

    public static DbComponent getChatDb() {
        return chatDb;
    }

}
