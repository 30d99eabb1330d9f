/*
 * On confirming the dialog, stops app audio and opens an SENDTO activity for the stored address
 * URI, with the stored text put in the sms_body extra.
 */
package com.yy.app.velrilor.activity.pay;

import android.content.Intent;
import android.net.Uri;

import com.yy.appmodel.AppManager;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

class SmsConfirmAction implements DefaultConfirmDialog.ConfirmListener {

    final YYPayStoreActivity activity;

    final String smsAddress;

    final String smsBody;

    SmsConfirmAction(YYPayStoreActivity activity, String smsAddress, String smsBody) {
        this.activity = activity;
        this.smsAddress = smsAddress;
        this.smsBody = smsBody;
    }

    @Override
    public void onConfirm() {
        // Audio is stopped before the other activity takes the foreground.
        AppManager.INSTANCE.getAudioManager().stop();
        Uri uri = Uri.parse(smsAddress);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", smsBody);
        // setFlags replaces any earlier flags, then SINGLE_TOP is added; together they reuse a
        // matching activity already in the task rather than stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
