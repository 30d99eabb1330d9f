package com.yy.velrilor.activity.login;

import com.yy.appmodel.AppManager;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

class DeleteConfirmListener implements DefaultConfirmDialog.ConfirmListener {

    final LoginActivity activity;

    final int position;

    DeleteConfirmListener(final LoginActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        if (position < activity.accountList.size()) {
            activity.accountManager.removeAccount(activity.accountList.get(position).name);
            activity.accountList.remove(position);
            activity.restoreLastAccount();
            activity.accountAdapter.notifyDataSetChanged();
            AppManager.INSTANCE.getAudioManager().saveAccounts();
        }
    }
}
