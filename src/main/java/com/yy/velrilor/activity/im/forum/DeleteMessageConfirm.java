package com.yy.velrilor.activity.im.forum;

import com.yy.appmodel.AppManager;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

class DeleteMessageConfirm implements DefaultConfirmDialog.ConfirmListener {
    final ForumChatActivity activity;

    DeleteMessageConfirm(ForumChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Removes the selected item from the screen first, then asks the server to remove it by
     * sequence id and send time.
     */
    @Override
    public void onConfirm() {
        // delete from current view
        activity.adapter.getItems().remove(activity.selectedItem);
        // Needed because the item list was changed directly, bypassing the adapter.
        activity.adapter.notifyDataSetChanged();

        // delete on server
        AppManager.INSTANCE.getServiceManager().removeGroupMsgs(
                activity.forumInfo.parentForumId,
                activity.forumInfo.forumId,
                activity.selectedItem.getSeqId(),
                activity.selectedItem.getSendTime()
        );
        AppManager.INSTANCE.getAudioManager().dismissDialog();
    }
}
