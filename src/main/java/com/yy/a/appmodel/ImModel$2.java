package com.yy.a.appmodel;

import android.util.SparseArray;

import com.duowan.mobile.parser.ImProtoParser;
import com.duowan.mobile.service.MessageDispatch.OnMessage;
import com.duowan.mobile.service.ServiceHandler;
import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.appmodel.sdk.struct.im.MessageInfo;

import java.util.List;

/**
 * Chat message handler. Batches under 100 and 105 share the receivedMsgIds set.
 */
class ImModel$2 extends ServiceHandler {
    final ImModel imModel;

    ImModel$2(ImModel imModel) {
        this.imModel = imModel;
    }

    @OnMessage(message=100)
    public void onImMsgReceived(List msgs) {
        // An empty batch is ignored, which keeps msgs.get(0) from throwing.
        if (!msgs.isEmpty()) {
            Logger.verbose(this, "-- onImMsgReceived -- %s", new Object[]{msgs.get(0)});
            // Deliver a batch only if its first message id has not been seen yet
            if (this.imModel.receivedMsgIds.add(((MessageInfo)msgs.get(0)).msgId)) {
                ((ImCallback.MessageCallback)CallbackRegistry.INSTANCE.getCallback(ImCallback.MessageCallback.class)).onMessageReceived(msgs);
            }
        }
    }

    @OnMessage(message=105)
    public void onImMessageAsync(List msgs) {
        if (!msgs.isEmpty()) {
            Logger.verbose(this, "-- onImMessageAsync -- %s", new Object[]{msgs.get(0)});
            // This uses the same set as 100, so a batch whose first id already arrived under
            // either code is not delivered again.
            if (this.imModel.receivedMsgIds.add(((MessageInfo)msgs.get(0)).msgId)) {
                ((ImCallback.MessageCallback)CallbackRegistry.INSTANCE.getCallback(ImCallback.MessageCallback.class)).onMessageReceived(msgs);
            }
        }
    }

    @OnMessage(message=101)
    public void onImMsgStateUpdated(SparseArray msgIdArr, int state) {
        Logger.debug("TEST", String.valueOf(state));
        ((ImCallback.ImMsgStateUpdatedCallback)CallbackRegistry.INSTANCE.getCallback(ImCallback.ImMsgStateUpdatedCallback.class)).onImMsgStateUpdated(msgIdArr, state);
    }

    @OnMessage(message=701)
    public void onUserSubSessionAck(ImProtoParser.SessionUserSubsessionAck.UserSubsession userSubsession) {
        ((ImCallback.ImUserSubSessionAckCallback)CallbackRegistry.INSTANCE.getCallback(ImCallback.ImUserSubSessionAckCallback.class)).onImUserSubSessionAck(userSubsession);
    }

    @OnMessage(message=106)
    public void onImageMessageUploadFinished(int gassId, String uuid, String uri) {
        // The log labels uuid as the old value and uri as the new one. Both go to
        // onMessageContentUpdate.
        Logger.debug(this, "onRichMessageUploadFinished, old: %s, new: %s", new Object[]{uuid, uri});
        ((ImCallback.MessageCallback)CallbackRegistry.INSTANCE.getCallback(ImCallback.MessageCallback.class)).onMessageContentUpdate(gassId, uuid, uri);
    }
}
