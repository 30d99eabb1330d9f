package com.yy.velrilor.activity.im.forum;

import android.content.Context;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.recommend.ForumMessageItem;
import com.yy.a.velrilor.R;
import com.yy.androidlib.widget.dialog.DialogInterface;

/**
 * Positive is copy, which is shown only for text messages. Negative leads to a delete
 * confirmation.
 */
class MessageActionListener implements DialogInterface.ConfirmDialogListener {
    final ForumChatActivity activity;
    final ForumMessageItem item;
    MessageActionListener(ForumChatActivity activity, ForumMessageItem item) {
        this.activity = activity;
        this.item = item;
    }
    @Override
    public void onPositiveButtonClicked(int mId) {
        // Dismissed first so this dialog does not stay open under the toast.
        AppManager.INSTANCE.getAudioManager().dismissDialog();
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(item.getMessage().getContent());
        Toast.makeText(activity.getApplicationContext(), R.string.copy_done, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNegativeButtonClicked(int mId) {
        // Dismissed before confirmDeleteMessage opens the next dialog.
        AppManager.INSTANCE.getAudioManager().dismissDialog();
        activity.confirmDeleteMessage(item);
    }
}
