package com.yy.app.velrilor.activity.message;

import com.yy.a.velrilor.im.systemmessage.FriendAssistActivity;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

/**
 * Keeps the row position captured when the dialog was built and passes it to deleteItem.
 */
class FriendAssistConfirmListener implements DefaultConfirmDialog.ConfirmCallback {
    final FriendAssistActivity activity;
    final int position;

    FriendAssistConfirmListener(FriendAssistActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        activity.deleteItem(position);
    }
    
}
