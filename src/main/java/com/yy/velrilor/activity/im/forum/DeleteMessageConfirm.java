package com.yy.velrilor.activity.im.forum;

import com.yy.appmodel.AppManager;
import com.yy.app.velrilor.im.groupchat.ForumChatActivity;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

public class DeleteMessageConfirm implements DefaultConfirmDialog.ConfirmCallback {
    final ForumChatActivity activity;

    public DeleteMessageConfirm(ForumChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Removes the selected item from the screen first, then asks the view model to delete it.
     */
    @Override
    public void onConfirm() {
        // delete from current view
        activity.messageAdapter.getItems().remove(activity.pendingDeleteMsg);
        // Needed because the item list was changed directly, bypassing the adapter.
        activity.messageAdapter.notifyDataSetChanged();

        // delete on server
        activity.getViewModel().deleteMsg(activity.pendingDeleteMsg);
        AppManager.INSTANCE.getAudioManager().dismissDialog();
    }
}
