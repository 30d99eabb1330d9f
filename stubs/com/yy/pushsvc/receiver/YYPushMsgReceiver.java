// Stand-in for the push SDK's message receiver (com.yy.pushsvc.receiver.YYPushMsgReceiver): a
// broadcast receiver that hands each push broadcast to the matching callback. The broadcast names
// its kind in the int extra "cmd" (1 token, 2 message, 3 notification clicked, 5 notification
// arrived) and carries "msgid", "pushid", "payload" (bytes), "raw" and "token".
package com.yy.pushsvc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class YYPushMsgReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long msgId = intent.getLongExtra("msgid", 0);
        long pushId = intent.getLongExtra("pushid", 0);
        byte[] payload = intent.getByteArrayExtra("payload");
        String raw = intent.getStringExtra("raw");
        switch (intent.getIntExtra("cmd", -1)) {
            case 1:
                onTokenReceived(intent.getStringExtra("token"), payload, false, context);
                break;
            case 2:
                onPushMessageReceived(msgId, pushId, payload, raw, context);
                break;
            case 3:
                onNotificationClicked(msgId, pushId, payload, raw, context);
                break;
            case 5:
                onNotificationArrived(msgId, pushId, payload, raw, context);
                break;
            default:
                break;
        }
    }

    public abstract void onTokenReceived(String token, byte[] data, boolean isThirdParty, Context context);

    public abstract void onPushMessageReceived(long handle, long userdata, byte[] payload, String rawMessage, Context context);

    public abstract void onNotificationArrived(long handle, long userdata, byte[] payload, String rawMessage, Context context);

    public abstract void onNotificationClicked(long handle, long userdata, byte[] payload, String rawMessage, Context context);

    public abstract void onSetTagRes(int result, Context context);

    public abstract void onDelTagRes(int result, Context context);

    public void onAppBindRes(int result, String msg, Context context) {
        Log.i("YYPush", "bind result " + result + " " + msg);
    }

    public void onAppUnbindRes(int result, String msg, Context context) {
        Log.i("YYPush", "unbind result " + result + " " + msg);
    }
}
