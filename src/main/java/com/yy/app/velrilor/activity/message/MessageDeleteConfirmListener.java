/*
 * Confirm callback that reports a delete event and then removes the conversation captured when the
 * dialog was built.
 */
package com.yy.app.velrilor.activity.message;

import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.recommend.ConversationItem;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

class MessageDeleteConfirmListener implements DefaultConfirmDialog.ConfirmListener {
    final MessageFragment fragment;
    final ConversationItem message;

    MessageDeleteConfirmListener(MessageFragment fragment, ConversationItem message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onConfirm() {
        // The event is reported before deletion and is sent on every confirm, regardless of
        // whether the deletion succeeds.
        AppManager.INSTANCE.getMessageManager().reportEvent("message_tab_deletemessage_click");
        AppManager.INSTANCE.getRoomManager().deleteMessage(message);
    }
}
