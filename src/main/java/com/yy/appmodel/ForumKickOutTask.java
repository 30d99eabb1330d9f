/*
 * Database-completion callback for a forum kick-out. It removes the forum from ImHelperManager,
 * then sends the forum id, kicked uid and operator uid to the ImForumKickOutCallback observer.
 */
package com.yy.appmodel;

import com.yy.a.appmodel.ForumModel;
import com.yy.a.appmodel.im.helper.ImHelperManager;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.appmodel.sdk.db.OnSqlOpListener;
import com.yy.androidlib.util.notification.NotificationCenter;

class ForumKickOutTask implements OnSqlOpListener {
    final long forumId;
    final long kickedUid;
    final long operatorUid;
    final ForumModel model;

    ForumKickOutTask(ForumModel model, long forumId, long kickedUid, long operatorUid) {
        this.model = model;
        this.forumId = forumId;
        this.kickedUid = kickedUid;
        this.operatorUid = operatorUid;
    }

    @Override
    public void onDone(int opRet) {
        ImHelperManager.getInstance().removeForum((int) forumId);
        // The removal happens first, so observers are told only after ImHelperManager has dropped
        // the forum; opRet is not consulted.
        NotificationCenter.INSTANCE.getObserver(ImCallback.ImForumKickOutCallback.class).onImForumKickOut(forumId, kickedUid, operatorUid);
    }
}
