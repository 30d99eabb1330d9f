/*
 * Confirmation callback that, once confirmed, passes the stored message to the activity view
 * model's saveMsg and then dismisses the dialog.
 */
package com.yy.velrilor.activity.im.forum;

import com.yy.appmodel.AppManager;
import com.yy.app.velrilor.basesdk.im.groupchat.bean.ImGroupMsgInfo;
import com.yy.app.velrilor.im.groupchat.ForumChatActivity;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

public class ResendConfirm implements DefaultConfirmDialog.ConfirmCallback {
    final ForumChatActivity activity;

    final ImGroupMsgInfo message;
    public ResendConfirm(ForumChatActivity activity, ImGroupMsgInfo message) {
        this.activity = activity;
        this.message = message;
    }
    @Override
    public void onConfirm() {
        activity.getViewModel().saveMsg(message);
        AppManager.INSTANCE.getAudioManager().dismissDialog();

    }
}
