/*
 * Dialog callback that sends an add-buddy request with the stored contact name and the message
 * typed into the dialog.
 */
package com.yy.app.velrilor.activity.message;

import com.yy.appmodel.AppManager;
import com.yy.a.velrilor.widget.dialog.Dialogs;

class AddContactInputListener implements Dialogs.InputDialog.InputCallback {
    final AddContactActivity activity;
    final String contactName;

    AddContactInputListener(AddContactActivity activity, String contactName) {
        this.activity = activity;
        this.contactName = contactName;
    }

    @Override
    public void onConfirmed(String message) {
        // searchedImId is read when the user confirms, so it is whatever id the activity holds at
        // that moment; cancel sends nothing.
        AppManager.INSTANCE.getSettingsManager().requestAddBuddy(activity.searchedImId, contactName, message);
    }

    @Override
    public void onCanceled() {

    }
}
