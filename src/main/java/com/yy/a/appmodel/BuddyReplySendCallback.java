package com.yy.a.appmodel;

import com.yy.a.appmodel.im.helper.ImHelperManager;
import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.ImCallback;

/** Once a buddy request to me is kept as a system message, the system-message listeners are told. */
class BuddyReplySendCallback implements ImHelperManager.Callback {
    BuddyReplySendCallback(ImModel.BuddyHandler handler) {
    }

    @Override
    public void onDone() {
        CallbackRegistry.INSTANCE.getCallback(ImCallback.ImSysMessageUpdateCallback.class).onImSysMessageUpdate();
    }
}
