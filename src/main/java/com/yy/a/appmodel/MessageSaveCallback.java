package com.yy.a.appmodel;

import com.yy.a.appmodel.im.helper.ImHelperManager;
import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.SystemMessageCallback;

/** Once a system message is kept, the system-message listeners are told one was received. */
class MessageSaveCallback implements ImHelperManager.Callback {
    MessageSaveCallback(SystemMessageModel.SysMessageHandler handler) {
    }

    @Override
    public void onDone() {
        CallbackRegistry.INSTANCE.getCallback(SystemMessageCallback.class).sysMsgReceived();
    }
}
