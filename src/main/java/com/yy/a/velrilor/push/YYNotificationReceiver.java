/*
 * Receives callbacks from the push SDK: token and message arrivals are only logged, an arrived
 * notification is checked against the splash setting and its type, and a clicked notification's
 * JSON payload is parsed into a NotificationMessage and handed to YYNotificationService as queued
 * work. Tag results are ignored and bind results are passed to the superclass.
 */
package com.yy.a.velrilor.push;

import android.content.Context;
import android.content.Intent;

import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.a.velrilor.basesdk.config.AppConfigService;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.push.notification.NotificationMessage;
import com.yy.pushsvc.receiver.YYPushMsgReceiver;

import org.json.JSONObject;

public class YYNotificationReceiver extends YYPushMsgReceiver {

    @Override
    public void onTokenReceived(String token, byte[] data, boolean isThirdParty, Context context) {
        // Byte arrays are decoded with the platform default charset; a null array prints as null.
        String receivedMsg = "onTokenReceived got token in yypushtest : "
                + (data == null ? null : new String(data)) + ", type=" + token
                + ", is third party token=" + isThirdParty;
        Logger.info("YYNotificationReceiver", receivedMsg);
    }

    @Override
    public void onPushMessageReceived(long handle, long userdata, byte[] payload, String rawMessage, Context context) {
        String receivedMsg = "onPushMessageReceived got msg in yypushtest: msgid=" + handle +
                ", pushId" + userdata + ", msgbody = " + (payload == null ? null : new String(payload));
        Logger.info("YYNotificationReceiver", receivedMsg);

    }

    @Override
    public void onNotificationArrived(long handle, long userdata, byte[] payload, String rawMessage, Context context) {

        String receivedMsg = "onNotificationArrived msgID=" + handle + ", pushId" + userdata + ", payload = "
                + (payload == null ? "null" : new String(payload));

        Logger.info("YYNotificationReceiver", receivedMsg);

        // A missing AppConfigService does not stop the method; only a present service with splash
        // disabled returns early.
        AppConfigService appConfigService = ComMgrImpl.getInstance().getComponentById(7, AppConfigService.class);
        if(appConfigService != null && !appConfigService.isSplashEnabled()){
            return;
        }

        SdkContext sdkConfig =
                ComMgrImpl.getInstance().getComponentById(0, SdkContext.class);
        // A null payload becomes "", which JSONObject rejects, so parseType logs the error and
        // returns "" and the appTalk test fails.
        if (sdkConfig != null && "appTalk".equals(parseType(payload == null ? "" : new String(payload))) &&
                !sdkConfig.isDebug()) {
            return;
        }

    }

    @Override
    public void onNotificationClicked(long handle, long userdata, byte[] payload, String rawMessage, Context context) {

        String receivedMsg = "onNotificationClicked msgID=" + handle + ", pushId" + userdata + ", payload="
                + (payload == null ? "null" : new String(payload));

        Logger.info("YYNotificationReceiver", receivedMsg);
        NotificationMessage notification = parsePayload(payload == null ? "" : new String(payload));
        // The action string and extra key must match the ones YYNotificationService checks, and
        // setPackage limits the intent to this app.
        Intent intent = new Intent("com.yy.a.velrilor.push.YYNotificationReceiverHandler");
        intent.putExtra("push_notification", notification);
        intent.setPackage(context.getPackageName());
        Logger.info("YYNotificationReceiver", "startService");
        YYNotificationService.enqueueNotification(context, intent);
    }

    @Override
    public void onSetTagRes(int result, Context context) {
    }

    @Override
    public void onDelTagRes(int result, Context context) {
    }

    @Override
    public void onAppBindRes(int result, String msg, Context context) {
        super.onAppBindRes(result, msg, context);
    }

    @Override
    public void onAppUnbindRes(int result, String msg, Context context) {
        super.onAppUnbindRes(result, msg, context);
    }

    /**
     * Keys are renamed on the way in: topsid becomes tid, subsid becomes ssid, and data.sid and
     * data.anchor fill the adopt fields. optX returns 0 or "" for a missing key, so
     * {"type":"liveStart","topsid":5} yields tid 5 and ssid 0; invalid JSON leaves every field at
     * its default and the object is still returned, never null.
     */
    private NotificationMessage parsePayload(String payload) {
        NotificationMessage notification = new NotificationMessage();
        JSONObject json = null;
        try {
            json = new JSONObject(payload);
            notification.type = json.optString("type");
            notification.tid = json.optLong("topsid");
            notification.ssid = json.optLong("subsid");
            notification.url = json.optString("url");
            notification.idx = json.optInt("idx");
            notification.uid = json.optLong("uid");
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                notification.adoptChannelId = data.optLong("sid");
                notification.adoptAnchorUid = data.optLong("anchor");
            }
        } catch (Exception e) {
            Logger.error(this, e);
        }
        return notification;
    }

    /**
     * Returns "" both when the key is absent and when the payload is not valid JSON.
     */
    private String parseType(String payload) {
        String type = "";
        try {
            JSONObject json = new JSONObject(payload);
            type = json.optString("type");
        } catch (Exception e) {
            Logger.error(this, e);
        }
        return type;
    }
}
