/*
 * Sends a new forum message and then echoes it locally. It stamps the send with the current
 * wall-clock milliseconds and sends image, voice or plain text with the sender's per-forum
 * nickname. It then builds a ForumMessage marked isSelf and passes it to the MessageNotify
 * observer.
 */
package com.yy.appmodel;

import com.yy.a.appmodel.recommend.MessageUtil;
import com.yy.a.appmodel.notification.callback.ForumCallback;
import com.yy.client.appmodel.sdk.struct.im.ForumMessage;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.util.DateUtils;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.sdk.ImModel;
import com.yy.sdk.SelfInfoModel;

class ForumSendTask implements Runnable {
    final String text;
    final long forumId;
    final long topicId;
    final ForumEventHandler model;

    ForumSendTask(ForumEventHandler model, String text, long forumId, long topicId) {
        this.model = model;
        this.text = text;
        this.forumId = forumId;
        this.topicId = topicId;
    }

    @Override
    public void run() {
        // One timestamp is captured and used for both the network send and the local copy, so the
        // two agree.
        final long timeStamp = System.currentTimeMillis();
        // The image test comes before the voice test, so text matching both is treated as an
        // image.
        if (MessageUtil.isImageText(text)) {
            ImModel.sendGroupImageMsg(forumId, topicId, timeStamp,
                    MessageUtil.extractImageUrl(text), model.getNickname(forumId), false);
        } else if (MessageUtil.isImageVoiceText(text)) {
            ImModel.sendGroupVoiceMsg(forumId, topicId, timeStamp,
                    MessageUtil.extractVoiceText(text), "", model.getNickname(forumId), false);
        } else {
            ImModel.sendGroupTextMsg(forumId, topicId, timeStamp,
                    text, model.getNickname(forumId), false);
        }

        ForumMessage value = new ForumMessage();
        value.forumId = forumId;
        value.topicId = topicId;
        value.setText(text);
        value.timeStamp = timeStamp;
        // uid and nickName come from SelfInfoModel, so the local copy shows the global nickname
        // even though the send used getNickname(forumId).
        value.uid = SelfInfoModel.uid();
        value.nickName = SelfInfoModel.nickName();
        // seqId is in seconds while timeStamp is in milliseconds.
        value.seqId = DateUtils.currentTimeSeconds();
        value.isSelf = true;
        // The local echo is posted as soon as the send call returns, without checking any delivery
        // outcome.
        NotificationCenter.INSTANCE.getObserver(ForumCallback.MessageNotify.class)
                .onForumMessageNotify(forumId, topicId,
                        CollectionUtils.toMessageData(value));
    }
}
