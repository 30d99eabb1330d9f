package com.yy.a.appmodel;

import com.duowan.mobile.parser.ImProtoParser;
import com.yy.a.appmodel.im.helper.ImHelperManager;
import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.ImCallback;

/** Once the answer to my buddy request is kept as a system message, the add-buddy listeners are told it. */
class BuddyAckSendCallback implements ImHelperManager.Callback {
    private final int uid;
    private final ImProtoParser.ImAddBuddyAck.Response response;
    private final String reason;

    BuddyAckSendCallback(ImModel.BuddyHandler handler, int uid, ImProtoParser.ImAddBuddyAck.Response response, String reason) {
        this.uid = uid;
        this.response = response;
        this.reason = reason;
    }

    @Override
    public void onDone() {
        CallbackRegistry.INSTANCE.getCallback(ImCallback.ImAddBuddyAckCallback.class).onImAddBuddyAck(uid, response, reason);
    }
}
