/*
 * Database-completion callback that passes an add-buddy response to the ImAddBuddyAckCallback
 * observer taken from NotificationCenter. The response carries the buddy uid and its text, all
 * fixed when the task is built.
 */
package com.yy.appmodel;

import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.appmodel.sdk.db.OnSqlOpListener;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.sdk.TypeInfo;

class AddBuddyAckTask implements OnSqlOpListener {
    final long buddyUid;
    final TypeInfo.AddBuddyResponse response;
    final String text;
    final BuddyManager owner;

    AddBuddyAckTask(BuddyManager owner, long buddyUid, TypeInfo.AddBuddyResponse response, String text) {
        this.owner = owner;
        this.buddyUid = buddyUid;
        this.response = response;
        this.text = text;
    }

    @Override
    public void onDone(int opRet) {
        // opRet is not checked, so the acknowledgement goes out whatever value the database
        // operation reports.
        NotificationCenter.INSTANCE.getObserver(ImCallback.ImAddBuddyAckCallback.class).onImAddBuddyAck(buddyUid,response,text);
    }
}
