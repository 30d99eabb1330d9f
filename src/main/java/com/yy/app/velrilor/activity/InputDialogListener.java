/*
 * Receives the result of an input dialog opened from the activity. Empty input shows an
 * invalid-input toast. Any other value is submitted through the activity's accountService under
 * keyName and groupName, and then a changed tip is shown.
 */
package com.yy.app.velrilor.activity;

import com.yy.appmodel.sdk.util.StringUtils2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.widget.dialog.Dialogs;
import com.yy.a.widget.ToastUtil;

class InputDialogListener implements Dialogs.InputDialog.InputCallback {
    final BaseFragmentActivity activity;
    final String keyName;
    final String groupName;

    InputDialogListener(BaseFragmentActivity activity, String keyName, String groupName) {
        this.activity = activity;
        this.keyName = keyName;
        this.groupName = groupName;
    }

    @Override
    public void onConfirmed(String input) {
        if (StringUtils2.isEmpty(input)) {
            ToastUtil.showResource(activity.getPageActivity(),
                    R.string.text_invalid_input);
        } else {
            activity.accountService.submitInput(keyName, input, groupName);
            // The tip is shown right after the submit call returns, not after any result of the
            // submission.
            activity.antiPlugService.showTip(activity, R.string.text_input_changed);
        }
    }

    @Override
    public void onCanceled() {
    }
}
