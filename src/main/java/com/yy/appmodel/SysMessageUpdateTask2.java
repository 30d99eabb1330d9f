/*
 * Database-completion callback that behaves like SysMessageUpdateTask: it ignores opRet and
 * signals the ImSysMessageUpdateCallback observer about a system message update.
 */
package com.yy.appmodel;

import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.appmodel.sdk.db.OnSqlOpListener;
import com.yy.androidlib.util.notification.NotificationCenter;

class SysMessageUpdateTask2 implements OnSqlOpListener {
    final BuddyManager owner;

    SysMessageUpdateTask2(BuddyManager owner) {
        this.owner = owner;
    }

    @Override
    public void onDone(int opRet) {
        NotificationCenter.INSTANCE.getObserver(ImCallback.ImSysMessageUpdateCallback.class).onImSysMessageUpdate();
    }
}
