/*
 * Receives raw service packets, keeps only those whose sid equals the configured app id, and
 * decodes them by sub-id into events for one EventListener. Welcome, normal and follow packets
 * become MimiChannelTextEvent objects, delivered wrapped in one reused MimiMessageEvent.
 * Send-result packets raise a MimiCodeEvent only when the error number is non-zero. Outgoing
 * PlayerInfoRequest packets are sent back through the same ServiceConnector under the same app id.
 */
package com.yy.a.velrilor.mimi.message;

import com.yy.a.velrilor.basesdk.commbean.ChannelText;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.mimi.event.MimiCodeEvent;
import com.yy.a.velrilor.basesdk.mimi.message.bean.MimiChannelTextEvent;
import com.yy.a.velrilor.basesdk.mimi.message.bean.MimiChannelTextJson;
import com.yy.a.velrilor.basesdk.mimi.message.event.MimiMessageEvent;
import com.yy.a.velrilor.basesdk.service.ServiceDataListener;
import com.yy.a.velrilor.basesdk.service.ServiceConnector;
import com.yy.a.velrilor.mimi.pcs.GiftEffectRes;
import com.yy.a.velrilor.mimi.pcs.HtmlTextRes;
import com.yy.a.velrilor.mimi.pcs.MultiStringRes;
import com.yy.a.velrilor.mimi.pcs.PlayerInfoRequest;
import com.yy.a.velrilor.mimi.pcs.ResultMessageRes;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.JsonUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class MimiMessageDispatcher implements ServiceDataListener {

    private EventListener callback;
    private int appId;
    private ServiceConnector channelService;
    /**
     * A single instance is handed to the listener on every delivery; each delivery overwrites its
     * channelText.
     */
    private MimiMessageEvent pendingMessage = new MimiMessageEvent();

    public MimiMessageDispatcher(EventListener callback, ServiceConnector channelService, int appId) {
        this.callback = callback;
        this.channelService = channelService;
        this.appId = appId;
    }

    @Override
    public boolean onData(int sid, int sub_sid, byte[] rawData) {
        if (appId != sid) {
            return false;
        }
        switch (sub_sid) {
            case 0x108203:
                handleWelcomeMessage(rawData);
                break;

            case 0xFCA03:
                handleSendResult(rawData);
                break;

            case 0xFCB03:
                handleNormalMessage(rawData);
                break;
            case 0x10A203:

                handleFollowMessage(rawData);
                break;
            default:
                return false;
        }
        return true;
    }

    private void handleFollowMessage(byte[] items) {
        MultiStringRes res = new MultiStringRes(items);
        // Only packets whose errMsg equals "setFans" produce a follow event; any other value is
        // dropped without notice.
        if ("setFans".equals(res.errMsg)) {
            MimiChannelTextEvent channelText = new MimiChannelTextEvent(ChannelText.Type.FOLLOW);
            channelText.uid = res.uid;
            channelText.nickName = res.giftId;
            channelText.text = res.giftName;
            channelText.extra = res.jsonData;
            deliverMessage(channelText);
        }
    }

    public void sendToService(PlayerInfoRequest outgoing) {
        // Without a connector, the request is dropped without notice.
        if (channelService != null) {
            channelService.sendData(appId, outgoing.toBytes());
        }
    }

    private void handleNormalMessage(byte[] rawData) {
        GiftEffectRes message = new GiftEffectRes(rawData);
        MimiChannelTextEvent channelText = new MimiChannelTextEvent(ChannelText.Type.NORMAL);
        channelText.sendTime = message.uid;
        channelText.seqId = message.count;
        channelText.uid = message.sid;
        channelText.nickName = message.text;
        channelText.text = message.name;
        channelText.mimiLevel = message.type;
        // textJson is parsed only when jsonData is non-empty; otherwise it stays unset on the
        // event.
        if (!CollectionUtils.isEmpty(message.jsonData)) {
            channelText.textJson =
                    JsonUtils.fromJson(message.jsonData, MimiChannelTextJson.class);
        }
        deliverMessage(channelText);
    }

    private void handleSendResult(byte[] rawData) {
        ResultMessageRes message = new ResultMessageRes(rawData);
        // An errNo of 0 delivers nothing. A non-zero errNo is logged and, if a callback exists,
        // forwarded with its message.
        if (message.errNo != 0) {
            Logger.error("mimi.MimiMessageMgr",
                    "onSendMessageResult error_no=%d,error_msg=%s", message.errNo,
                    message.errMsg);
            if (callback != null) {
                callback.onEvent(new MimiCodeEvent(message.errNo, message.errMsg));
            }

        }
    }

    private void handleWelcomeMessage(byte[] rawData) {
        HtmlTextRes message = new HtmlTextRes(rawData);
        MimiChannelTextEvent channelText = new MimiChannelTextEvent(ChannelText.Type.WELCOME);
        channelText.uid = message.uid;
        channelText.nickName = message.content;
        channelText.text = message.tips;
        if (!CollectionUtils.isEmpty(message.jsonData)) {
            channelText.textJson =
                    JsonUtils.fromJson(message.jsonData, MimiChannelTextJson.class);
        }
        deliverMessage(channelText);
    }


    /**
     * synchronized keeps the write to the shared pendingMessage and its dispatch together when
     * handlers run concurrently. With a null callback, the event is only stored.
     */
    private synchronized void deliverMessage(MimiChannelTextEvent event) {
        pendingMessage.channelText = event;
        if (callback != null) {
            callback.onEvent(pendingMessage);
        }
    }

}
