package com.yy.app.velrilor.activity.message;

import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

/**
 * Keeps the row position captured when the dialog was built and passes it to handleConfirm.
 */
class FriendAssistConfirmListener implements DefaultConfirmDialog.ConfirmListener {
    final FriendAssistActivity activity;
    final int position;

    FriendAssistConfirmListener(FriendAssistActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        activity.handleConfirm(position);
    }
    
}
