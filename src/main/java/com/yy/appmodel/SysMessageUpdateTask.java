/*
 * Database-completion callback that tells the ImSysMessageUpdateCallback observer about a system
 * message update, whatever opRet holds.
 */
package com.yy.appmodel;

import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.appmodel.sdk.db.OnSqlOpListener;
import com.yy.androidlib.util.notification.NotificationCenter;

class SysMessageUpdateTask implements OnSqlOpListener {
    final BuddyManager owner;

    SysMessageUpdateTask(BuddyManager owner) {
        this.owner = owner;
    }

    @Override
    public void onDone(int opRet) {
        NotificationCenter.INSTANCE.getObserver(ImCallback.ImSysMessageUpdateCallback.class).onImSysMessageUpdate();
    }
}
