package com.yy.velrilor.activity.im.forum;

import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.sdk.struct.im.ForumMessage;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

/**
 * On confirm, the same message object is queued again, then the dialog is dismissed.
 */
class ResendConfirm implements DefaultConfirmDialog.ConfirmListener {
    final ForumChatActivity activity;

    final ForumMessage message;
    ResendConfirm(ForumChatActivity activity, ForumMessage message) {
        this.activity = activity;
        this.message = message;
    }
    @Override
    public void onConfirm() {
        AppManager.INSTANCE.getServiceManager().queueForumMessage(message);
        AppManager.INSTANCE.getAudioManager().dismissDialog();

    }
}
