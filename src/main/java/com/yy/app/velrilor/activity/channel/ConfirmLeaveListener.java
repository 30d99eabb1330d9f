/*
 * Confirm callback for the leave dialog in the sub channel list: it confirms the leave with the
 * channel manager, then switches to the sub channel stored in the activity's pendingSid.
 */
package com.yy.app.velrilor.activity.channel;

import com.yy.appmodel.AppManager;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

class ConfirmLeaveListener implements DefaultConfirmDialog.ConfirmListener {

    final SubChannelListActivity activity;

    ConfirmLeaveListener(SubChannelListActivity a) {
        this.activity = a;
    }

    @Override
    public void onConfirm() {
        AppManager.INSTANCE.getChannelManager().confirmLeave();
        // Zero means no switch is pending.
        if (activity.pendingSid != 0) {
            activity.switchChannel(activity.pendingSid);
        }
    }
}
