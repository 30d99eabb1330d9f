package com.yy.a.appmodel;

import com.duowan.mobile.data.common.ResultCode;
import com.duowan.mobile.data.result.QueryResult;
import com.duowan.mobile.http.HttpClient;
import com.duowan.mobile.model.AccountModel;
import com.duowan.mobile.model.channel.ChannelAppManager;
import com.duowan.mobile.parser.ChannelProtoParser;
import com.duowan.mobile.service.MessageDispatcher;
import com.duowan.mobile.service.MessageHandlers.OnMessage;
import com.duowan.mobile.service.MessageReceiver;
import com.duowan.mobile.service.TaskRunner;
import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.ent.ChannelGiftProtos;
import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.EntCallback;
import com.yy.a.velrilor.basesdk.ent.bean.FlowerInfo;
import com.yy.a.velrilor.frameworks.AppInitializer;
import com.yy.a.velrilor.ent.gift.config.GiftConfigManager;
import com.yy.a.velrilor.ent.gift.config.GiftConfigParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import android.widget.Toast;

/**
 * The older screens' entertainment model: the channel's gift props config is fetched over the older
 * HTTP client (answered to PropsConfigReceiver) and handed to the main version's gift config parser. Its
 * receiver ChannelStateReceiver keeps the channel visit's state (joined, sub-channel changed, card app, the
 * gifts seen) and tells the flower and app callbacks what the channel's apps do.
 */
public class EntModel {

    /** The gifts seen in the channel since the last join. */
    static class GiftRecorder {
        static class Record {
            final int fromUid;
            final String fromName;
            final int toUid;
            final String toName;
            final int num;
            final int type;
            final String extra;

            Record(int fromUid, String fromName, int toUid, String toName, int num, int type, String extra) {
                this.fromUid = fromUid;
                this.fromName = fromName;
                this.toUid = toUid;
                this.toName = toName;
                this.num = num;
                this.type = type;
                this.extra = extra;
            }
        }

        final List<Record> records = new ArrayList<>();

        synchronized void addRecord(int fromUid, String fromName, int toUid, String toName, int num, int type, String extra) {
            records.add(new Record(fromUid, fromName, toUid, toName, num, type, extra));
        }

        synchronized void clear() {
            records.clear();
        }
    }

    private final PropsConfigReceiver httpHandler = new PropsConfigReceiver(this);
    final ChannelSession sessionModel;
    final ChannelGiftProtos giftProps = new ChannelGiftProtos(AppInitializer.getContext());
    private final GiftRecorder giftRecorder = new GiftRecorder();
    /** The channel's apps, followed from the model's start. */
    private final ChannelAppManager apps = ChannelAppManager.getInstance();
    boolean joined;
    boolean subChanged;
    boolean cardAppAdded;

    EntModel(ChannelSession sessionModel) {
        this.sessionModel = sessionModel;
        MessageDispatcher.register(new ChannelStateReceiver(this));
    }

    GiftRecorder getGiftRecorder() {
        return giftRecorder;
    }

    /** A gift seen in the channel is shown as a short notice: who sent how many of what. */
    void showGift(String fromName, int num, int type) {
        ChannelGiftProtos.GiftPropsItem item = giftProps.findProp(type);
        String gift = item == null || item.name == null ? String.valueOf(type) : item.name;
        Toast.makeText(AppInitializer.getContext(), AppInitializer.getContext().getString(
                R.string.ent_gift_shown, fromName, num, gift), Toast.LENGTH_SHORT).show();
    }

    /** How many flowers one may own, as the flower component's counters say; 0 before they came. */
    int getFlowerLimit() {
        FlowerInfo info = com.yy.appmodel.AppModel.INSTANCE.getGiftModel().getFlowerInfo();
        return info == null ? 0 : info.maxFlowers;
    }

    /** The channel's apps asked again (the flower counters). */
    void refreshApps() {
        apps.refresh();
    }

    /** The channel is left: its visit's state goes. */
    void clearSessionState() {
        joined = false;
        subChanged = false;
        cardAppAdded = false;
        giftRecorder.clear();
    }

    /** Asks for the props config at url; the answer comes back through PropsConfigReceiver and QueryResultTask. */
    public void queryPropsConfig(String url) {
        HttpClient.query(httpHandler, url, url, null, url);
    }

    /**
     * A fetched config is saved where the main gift config parser keeps its file for that URL (its
     * config dir, the URL's last part) and loaded by it; a failed fetch leaves the gifts as they are.
     */
    void onPropsConfig(QueryResult result) {
        if (result.result != ResultCode.Success || result.content == null) {
            Logger.error(this, "props config %s not fetched: %s", result.key, result.result);
            return;
        }
        File file = new File(GiftConfigManager.getInstance().getConfigDir(),
                result.key.substring(result.key.lastIndexOf('/') + 1));
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(result.content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.error(this, "props config %s not saved: %s", result.key, e);
            return;
        }
        GiftConfigParser.getInstance().loadGiftConfig(result.key);
    }

    /**
     * Receiver for session and gift messages that keeps EntModel's join, sub-session, gift and app
     * state in step with the channel.
     */
    static class ChannelStateReceiver extends MessageReceiver {
        final EntModel model;

        ChannelStateReceiver(EntModel entModel) {
            this.model = entModel;
        }

        @OnMessage(message = 39)
        public void onQuit(ChannelProtoParser.QuitSessionAck.Result res, int sid) {
            Logger.verbose((Object) this, "quit session, res = %s, sid = %d", (Object) res, sid);
            // Leaving a session clears all per-session entertainment state.
            this.model.clearSessionState();
        }

        @OnMessage(message = 31)
        public void onSubChanged(ChannelProtoParser.SubSessionChanged.Result res, int ssid) {
            Logger.verbose((Object) this, "onSubChanged result=%s sid=%d", res.name(), ssid);
            // subChanged is set only on a successful switch and is never cleared in this receiver.
            if (res == ChannelProtoParser.SubSessionChanged.Result.SUCCESS) {
                this.model.subChanged = true;
            }
        }

        @OnMessage(message = 132)
        public void onPropsGiftNotify(ChannelProtoParser.PropsGiftNotify notify) {
            Logger.verbose((Object) this, "onPropsGiftNotify = " + notify.type);
            boolean visitorMode = this.model.sessionModel.getConfig().isVisitorMode();
            int myUid = AccountModel.getInstance().getUid();
            for (ChannelProtoParser.PropsGiftNotify.PropsGift gift : (List<ChannelProtoParser.PropsGiftNotify.PropsGift>) notify.items) {
                // A gift is recorded and shown only when from_uid is present and either visitor mode
                // is on or the sender is the current account uid.
                if (gift.from_uid != null && (visitorMode || gift.from_uid.intValue() == myUid)) {
                    if (gift.from_uid.intValue() == AccountModel.getInstance().getLoginUid()) {
                        ChannelGiftProtos.GiftPropsItem item = this.model.giftProps.findProp(gift.type.intValue());
                        if (item instanceof ChannelGiftProtos.GiftPaidPropsItem) {
                            ((ChannelGiftProtos.GiftPaidPropsItem) item).price.intValue();
                        }
                    }
                    this.model.getGiftRecorder().addRecord(gift.from_uid.intValue(), gift.from_name, gift.to_uid.intValue(), gift.to_name, gift.num.intValue(), gift.type.intValue(), "");
                    this.model.showGift(gift.from_name, gift.num.intValue(), gift.type.intValue());
                }
            }
        }

        @OnMessage(message = 18)
        public void onJoin(ChannelProtoParser.JoinSessionAck.Result result, int sub, boolean hint, int m_type) {
            Logger.verbose((Object) this, "onJoin res=%s, sid=%d", result.name(), sub);
            // A successful join clears the gift recorder, so gifts shown for the new session start
            // from an empty record.
            if (result == ChannelProtoParser.JoinSessionAck.Result.SUCCESS) {
                this.model.joined = true;
                this.model.getGiftRecorder().clear();
            }
        }

        @OnMessage(message = 518)
        public void onMyFlowerCountChanged(ChannelAppManager.AppEvent cause, ChannelAppManager.App channel, Object content) {
            if (cause == ChannelAppManager.AppEvent.MY_FLOWER_COUNT_CHANGED) {
                ChannelAppManager.FlowerApp flower = (ChannelAppManager.FlowerApp) ChannelAppManager.getInstance().getApp(ChannelProtoParser.AppType.APP_FLOWER);
                // The flower app may be absent, in which case no flower callback fires; its limit is
                // refreshed from the model before listeners see it.
                if (flower != null) {
                    Logger.verbose((Object) this, "flower changed to %d", flower.count);
                    flower.limit = this.model.getFlowerLimit();
                    CallbackRegistry.INSTANCE.getCallback(EntCallback.SendFlowerCount.class).onChannelFlowerCount(flower.count);
                }
            } else if (cause == ChannelAppManager.AppEvent.ADD) {
                CallbackRegistry.INSTANCE.getCallback(EntCallback.AppChange.class).onAppAdd(channel.appType());
            } else if (cause == ChannelAppManager.AppEvent.REMOVE) {
                CallbackRegistry.INSTANCE.getCallback(EntCallback.AppRemove.class).onAppRemove(channel.appType());
            }
            // This check sits outside the if-chain above, so for an added card app it runs after the
            // AppAdd callback.
            if (cause == ChannelAppManager.AppEvent.ADD && channel.type().equals(ChannelProtoParser.AppType.APP_CARD)) {
                Logger.verbose((Object) this, "onAppChanged = %s, %s", (Object) cause.name(), (Object) channel.type().name());
                this.model.cardAppAdded = true;
            }
        }

        @OnMessage(message = 601)
        public void onAppInfoAck(ChannelProtoParser.AppInfoAck.Result result, ChannelProtoParser.AppType app_type, Integer app_version) {
            Logger.debug((Object) this, "onAppInfoAck result=" + result + ",app_type=" + app_type + ",app_version=" + app_version);
            // Apps are refreshed for every app info ack, whatever its result.
            this.model.refreshApps();
        }
    }

    static class PropsConfigReceiver extends MessageReceiver {
        final EntModel model;

        PropsConfigReceiver(EntModel entModel) {
            this.model = entModel;
        }

        @OnMessage(message = 2)
        public void onQueryResult(QueryResult result) {
            // The query result is posted through TaskRunner rather than handled inline;
            // QueryResultTask receives this receiver and the result.
            TaskRunner.post(new QueryResultTask(this, result));
        }
    }
}
