/*
 * Re-sends an existing ForumMessage to its own forum and topic, keeping its original timeStamp.
 * The form of the message text decides whether it goes as an image, voice or plain text group
 * message.
 */
package com.yy.appmodel;

import com.yy.a.appmodel.recommend.MessageUtil;
import com.yy.client.appmodel.sdk.struct.im.ForumMessage;
import com.yy.sdk.ImModel;
import com.yy.sdk.SelfInfoModel;

class ForumResendTask implements Runnable {
    final ForumMessage message;
    final ForumEventHandler model;

    ForumResendTask(ForumEventHandler model, ForumMessage message) {
        this.model = model;
        this.message = message;
    }

    @Override
    public void run() {
        // The image test runs first, so text that matches both forms is sent as an image. Only the
        // extracted URL or voice text is sent, not the full text.
        if (MessageUtil.isImageText(message.getText())) {
            // Unlike ForumSendTask, the sender name comes from SelfInfoModel rather than a
            // per-forum nickname, and no local notification is posted.
            ImModel.sendGroupImageMsg(message.forumId, message.topicId, message.timeStamp,
                    MessageUtil.extractImageUrl(message.getText()), SelfInfoModel.nickName(), false);
        } else if (MessageUtil.isImageVoiceText(message.getText())) {
            ImModel.sendGroupVoiceMsg(message.forumId, message.topicId, message.timeStamp,
                    MessageUtil.extractVoiceText(message.getText()), "", SelfInfoModel.nickName(), false);
        } else {
            ImModel.sendGroupTextMsg(message.forumId, message.topicId, message.timeStamp,
                    message.getText(), SelfInfoModel.nickName(), false);
        }
    }
}
