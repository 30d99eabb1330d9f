/*
 * Re-sends a stored private message to its peer under its original sequence id. It chooses image,
 * voice or plain text by the form of the text, and records a pending image or voice URL on
 * BuddyManager.
 */
package com.yy.appmodel;

import com.yy.a.appmodel.recommend.MessageUtil;
import com.yy.client.appmodel.sdk.struct.im.MessageInfo;
import com.yy.sdk.ImModel;

class ResendMessageTask implements Runnable {
    final MessageInfo info;
    final BuddyManager owner;

    ResendMessageTask(BuddyManager owner, MessageInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        // The type checks read the text field directly, while sending uses getText(). The image
        // test is first, so text matching both forms goes out as an image.
        if (MessageUtil.isImageText(info.text)) {
            ImModel.sendImageMsg(info.getPeerUid(), info.getSeqId(), MessageUtil.extractImageUrl(info.getText()), false, 0L);
            // This is written after the send call and replaces any earlier value; plain-text
            // resends leave both pending fields untouched.
            owner.pendingImageUrl = MessageUtil.extractImageUrl(info.getText());

        } else if (MessageUtil.isImageVoiceText(info.text)) {
            ImModel.sendVoiceMsg(info.getPeerUid(), info.getSeqId(), MessageUtil.extractVoiceText(info.getText()),
                    "", false, 0L);
            owner.pendingVoiceUrl = MessageUtil.extractVoiceText(info.getText());

        } else {
            ImModel.sendTextMsg(info.getPeerUid(), info.getSeqId(), info.getText(), false, 0L);
        }

    }
}
