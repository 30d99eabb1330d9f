/*
 * Sends one private message to a peer and echoes it to local observers, as a Callable whose
 * Boolean result says whether it was sent. A call within 1500 ms of the last accepted one is
 * dropped and returns false. The check uses the elapsed-realtime value kept in the owner's
 * lastUid. An accepted send goes to ImModel, records any pending image or voice URL, and posts a
 * MessageInfo to MessageCallback.
 */
package com.yy.appmodel;

import android.os.SystemClock;

import com.yy.a.appmodel.recommend.MessageUtil;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.client.appmodel.sdk.struct.im.MessageInfo;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.util.DateUtils;
import com.yy.appmodel.util.LogUtil;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.sdk.ImModel;
import com.yy.sdk.SelfInfoModel;

import java.util.concurrent.Callable;

class SendTextTask implements Callable<Object> {
    final String text;
    final long peerUid;
    final BuddyManager owner;
    final String voicePath;

    SendTextTask(BuddyManager owner, String text, long peerUid, String voicePath) {
        this.owner = owner;
        this.text = text;
        this.peerUid = peerUid;
        this.voicePath = voicePath;
    }

    @Override
    public Object call() {
        return sendMessage();
    }

    public Boolean sendMessage() {
        // elapsedRealtime is a monotonic clock, so the throttle is unaffected when the wall clock
        // changes.
        long current = SystemClock.elapsedRealtime();
        // These wall-clock seconds are the sequence value in the send and, multiplied by 1000, the
        // timestamps of the local copy.
        final long seconds = DateUtils.currentTimeSeconds();
        boolean result = false;
        // ignore sends that come within 1.5 seconds of the previous one
        if (current - owner.lastUid > 1500) {
            // The time is stored before sending, so a send that throws still starts a new
            // 1.5-second window.
            owner.lastUid = current;
            if (MessageUtil.isImageText(text)) {
                ImModel.sendImageMsg(peerUid, seconds, MessageUtil.extractImageUrl(text), false, 0L);
                owner.pendingImageUrl = MessageUtil.extractImageUrl(text);

            } else if (MessageUtil.isImageVoiceText(text)) {
                ImModel.sendVoiceMsg(peerUid, seconds, MessageUtil.extractVoiceText(text), voicePath, false, 0L);
                owner.pendingVoiceUrl = MessageUtil.extractVoiceText(text);
            } else {
                ImModel.sendTextMsg(peerUid, seconds, text, false, 0L);
            }
            MessageInfo value = new MessageInfo();
            // Both time arguments are seconds * 1000, so the local copy matches the seconds value
            // that was sent.
            value.init(SelfInfoModel.uid(), seconds * 1000, SelfInfoModel.uid(), peerUid, text, seconds * 1000);
            LogUtil.verboseFormat(this, "sendMessage %s ,%s ,%s", text, peerUid, seconds);
            NotificationCenter.INSTANCE.getObserver(ImCallback.MessageCallback.class)
                    .onMessageReceived(CollectionUtils.toMessageData(value));
            // true is reached only after the send and the local echo have both run.
            result = true;
        }

        return result;
    }
}
