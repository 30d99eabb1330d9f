/*
 * Handles the two choices of a long-pressed message's action dialog: onHourSelected copies the
 * message text to the clipboard and shows a toast, while onMinuteSelected hands the message to the
 * activity's delete confirmation. Both callbacks dismiss the current dialog first.
 */
package com.yy.velrilor.activity.im.forum;

import android.content.Context;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.yy.appmodel.AppManager;
import com.yy.app.velrilor.basesdk.im.groupchat.bean.ImGroupMsgInfo;
import com.yy.app.velrilor.im.groupchat.ForumChatActivity;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.widget.dialog.TimePickerListeners.OnTimeChangeListener;

public class MessageActionListener implements OnTimeChangeListener {
    final ForumChatActivity activity;
    final ImGroupMsgInfo item;
    public MessageActionListener(ForumChatActivity activity, ImGroupMsgInfo item) {
        this.activity = activity;
        this.item = item;
    }
    @Override
    public void onHourSelected(int mId) {
        AppManager.INSTANCE.getAudioManager().dismissDialog();
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(item.msgText);
        Toast.makeText(activity.getApplicationContext(), R.string.ctx_copy_success_from_list, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMinuteSelected(int mId) {
        AppManager.INSTANCE.getAudioManager().dismissDialog();
        // The action dialog is dismissed before confirmDeleteMessage shows the confirmation
        // through the same manager.
        activity.confirmDeleteMessage(item);
    }
}
