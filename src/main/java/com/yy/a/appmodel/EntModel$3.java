package com.yy.a.appmodel;

import com.duowan.mobile.model.AccountModel;
import com.duowan.mobile.model.channel.ChannelAppManager;
import com.duowan.mobile.parser.ChannelProtoParser;
import com.duowan.mobile.service.MessageHandlers.OnMessage;
import com.duowan.mobile.service.MessageReceiver;
import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.ent.ChannelGiftProtos;
import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.EntCallback;

import java.util.List;

/**
 * Receiver for session and gift messages that keeps EntModel's join, sub-session, gift and app
 * state in step with the channel.
 */
class EntModel$3 extends MessageReceiver {
    final /* synthetic */ EntModel this$0;

    EntModel$3(EntModel entModel) {
        this.this$0 = entModel;
    }

    @OnMessage(message = 39)
    public void onQuit(ChannelProtoParser.QuitSessionAck.Result res, int sid) {
        Logger.verbose((Object) this, "quit session, res = %s, sid = %d", (Object) res, Integer.valueOf(sid));
        // Leaving a session clears all per-session entertainment state.
        this.this$0.clearSessionState();
    }

    @OnMessage(message = 31)
    public void onSubChanged(ChannelProtoParser.SubSessionChanged.Result res, int ssid) {
        Logger.verbose((Object) this, "onSubChanged result=%s sid=%d", res.name(), Integer.valueOf(ssid));
        // subChanged is set only on a successful switch and is never cleared in this receiver.
        if (res == ChannelProtoParser.SubSessionChanged.Result.SUCCESS) {
            this.this$0.subChanged = true;
        }
    }

    @OnMessage(message = 132)
    public void onPropsGiftNotify(ChannelProtoParser.PropsGiftNotify notify) {
        Logger.verbose((Object) this, "onPropsGiftNotify = " + notify.type);
        boolean visitorMode = this.this$0.sessionModel.getConfig().isVisitorMode();
        int myUid = AccountModel.getInstance().getUid();
        for (ChannelProtoParser.PropsGiftNotify.PropsGift gift : (List<ChannelProtoParser.PropsGiftNotify.PropsGift>) notify.items) {
            // A gift is recorded and shown only when from_uid is present and either visitor mode
            // is on or the sender is the current account uid.
            if (gift.from_uid != null && (visitorMode || gift.from_uid.intValue() == myUid)) {
                if (gift.from_uid.intValue() == AccountModel.getInstance().getLoginUid()) {
                    ChannelGiftProtos.GiftPropsItem item = this.this$0.giftProps.findProp(gift.type.intValue());
                    if (item instanceof ChannelGiftProtos.GiftPaidPropsItem) {
                        ((ChannelGiftProtos.GiftPaidPropsItem) item).price.intValue();
                    }
                }
                this.this$0.getGiftRecorder().addRecord(gift.from_uid.intValue(), gift.from_name, gift.to_uid.intValue(), gift.to_name, gift.num.intValue(), gift.type.intValue(), "");
                this.this$0.showGift(gift.from_name, gift.num.intValue(), gift.type.intValue());
            }
        }
    }

    @OnMessage(message = 18)
    public void onJoin(ChannelProtoParser.JoinSessionAck.Result result, int sub, boolean hint, int m_type) {
        Logger.verbose((Object) this, "onJoin res=%s, sid=%d", result.name(), Integer.valueOf(sub));
        // A successful join clears the gift recorder, so gifts shown for the new session start
        // from an empty record.
        if (result == ChannelProtoParser.JoinSessionAck.Result.SUCCESS) {
            this.this$0.joined = true;
            this.this$0.getGiftRecorder().clear();
        }
    }

    @OnMessage(message = 518)
    public void onMyFlowerCountChanged(ChannelAppManager.AppEvent cause, ChannelAppManager.App channel, Object content) {
        if (cause == ChannelAppManager.AppEvent.MY_FLOWER_COUNT_CHANGED) {
            ChannelAppManager.FlowerApp flower = (ChannelAppManager.FlowerApp) ChannelAppManager.getInstance().getApp(ChannelProtoParser.AppType.APP_FLOWER);
            // The flower app may be absent, in which case no flower callback fires; its limit is
            // refreshed from the model before listeners see it.
            if (flower != null) {
                Logger.verbose((Object) this, "flower changed to %d", Integer.valueOf(flower.count));
                flower.limit = this.this$0.getFlowerLimit();
                ((EntCallback.SendFlowerCount) CallbackRegistry.INSTANCE.getCallback(EntCallback.SendFlowerCount.class)).onChannelFlowerCount(flower.count);
            }
        } else if (cause == ChannelAppManager.AppEvent.ADD) {
            ((EntCallback.AppChange) CallbackRegistry.INSTANCE.getCallback(EntCallback.AppChange.class)).onAppAdd(channel.appType());
        } else if (cause == ChannelAppManager.AppEvent.REMOVE) {
            ((EntCallback.AppRemove) CallbackRegistry.INSTANCE.getCallback(EntCallback.AppRemove.class)).onAppRemove(channel.appType());
        }
        // This check sits outside the if-chain above, so for an added card app it runs after the
        // AppAdd callback.
        if (cause == ChannelAppManager.AppEvent.ADD && channel.type().equals(ChannelProtoParser.AppType.APP_CARD)) {
            Logger.verbose((Object) this, "onAppChanged = %s, %s", (Object) cause.name(), (Object) channel.type().name());
            this.this$0.cardAppAdded = true;
        }
    }

    @OnMessage(message = 601)
    public void onAppInfoAck(ChannelProtoParser.AppInfoAck.Result result, ChannelProtoParser.AppType app_type, Integer app_version) {
        Logger.debug((Object) this, "onAppInfoAck result=" + result + ",app_type=" + app_type + ",app_version=" + app_version);
        // Apps are refreshed for every app info ack, whatever its result.
        this.this$0.refreshApps();
    }
}
