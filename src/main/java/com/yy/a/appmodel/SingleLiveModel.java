package com.yy.a.appmodel;

import android.os.Handler;
import android.os.Looper;

import com.yy.a.appmodel.notification.callback.SingleLiveCallback;
import com.yy.a.appmodel.singlelive.model.HeatListItem;
import com.yy.a.appmodel.singlelive.model.SingleLiveInfo;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.basesdk.giftsrv.GiftQueryService;
import com.yy.a.velrilor.basesdk.mobilelive.MobileLiveService;
import com.yy.a.velrilor.basesdk.mobilelive.room.LiveRoomService;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.mobilelive.MobileLiveServiceImpl;
import com.yy.androidlib.util.notification.NotificationCenter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The older single-live screens' model. Its requests go as JSON commands of the mobile-live
 * component (ComMgrImpl id 105) on the signalling service channel, and its answers come back
 * through that component: a single-live channel for the user (260), an anchor's heat list (262), a
 * live's info by its anchor (264), the anchor's chat settings (266). The topic is the mobile-live
 * room's title. Answers are told to the SingleLiveCallback observers on the main thread.
 */
public class SingleLiveModel {
    static final int CMD_CHANNEL = 260;
    static final int CMD_HEAT_LIST = 262;
    static final int CMD_LIVE_INFO = 264;
    static final int CMD_CHAT_SETTING = 266;

    private final Handler main = new Handler(Looper.getMainLooper());
    private MobileLiveServiceImpl service;
    private volatile SingleLiveInfo currentInfo;

    /** Hears the answers to this model's commands. */
    private class Requests extends MobileLiveServiceImpl.Part {
        Requests(Component service) {
            super(service);
        }

        @Override
        protected boolean onAnswer(int cmd, final JSONObject body) {
            switch (cmd) {
                case CMD_CHANNEL + 1:
                    main.post(() -> NotificationCenter.INSTANCE.getObserver(SingleLiveCallback.SingleLiveChannel.class)
                            .onSingleLiveChannel(body.optLong("ret"), body.optLong("channel_id")));
                    return true;
                case CMD_HEAT_LIST + 1:
                    final ArrayList<HeatListItem> list = new ArrayList<>();
                    JSONArray items = body.optJSONArray("HeatArray");
                    for (int i = 0; items != null && i < items.length(); i++) {
                        JSONObject o = items.optJSONObject(i);
                        HeatListItem item = new HeatListItem();
                        item.uid = o.optLong("uid");
                        item.nick = o.optString("nick");
                        item.headUrl = o.optString("img");
                        item.heat = o.optLong("heat");
                        list.add(item);
                    }
                    main.post(() -> NotificationCenter.INSTANCE.getObserver(SingleLiveCallback.SingleLiveHeatListInfoListener.class)
                            .onHeatListInfo(list));
                    return true;
                case CMD_LIVE_INFO + 1:
                    final SingleLiveInfo info = new SingleLiveInfo();
                    info.resCode = body.optLong("ret");
                    info.anchorUid = body.optLong("anchor_uid");
                    info.nick = body.optString("anchor_nick");
                    info.headUrl = body.optString("img");
                    info.sign = body.optString("sign");
                    info.onlineCount = body.optLong("online_user");
                    info.hotValue = body.optLong("hot");
                    JSONArray users = body.optJSONArray("UserArray");
                    for (int i = 0; users != null && i < users.length(); i++) {
                        info.userIds.add(users.optJSONObject(i).optLong("uid"));
                    }
                    if (info.resCode == 0) {
                        currentInfo = info;
                    }
                    main.post(() -> NotificationCenter.INSTANCE.getObserver(SingleLiveCallback.SingleLiveInfoListener.class)
                            .onSLInfo(info));
                    return true;
                default:
                    return false;
            }
        }
    }

    SingleLiveModel() {
    }

    /** Hears the mobile-live component's answers from now on; null while the component is not loaded. */
    private synchronized MobileLiveServiceImpl connect() {
        if (service == null) {
            MobileLiveService found = ComMgrImpl.getInstance().getComponentById(105, MobileLiveService.class);
            if (found == null) {
                return null;
            }
            new Requests(found);
            service = (MobileLiveServiceImpl) found;
        }
        return service;
    }

    private void send(int cmd, Object... keyValues) {
        MobileLiveServiceImpl service = connect();
        if (service != null) {
            service.send(cmd, keyValues);
        }
    }

    /** Asks the single-live channel of the user; told to SingleLiveChannel.onSingleLiveChannel(result, channel). */
    public void requestChannel(long uid, String token) {
        send(CMD_CHANNEL, "uid", uid, "channel_token", token);
    }

    /** A channel of another live is entered next: the last live's info no longer holds. */
    public void prepareEnterChannel(long resCode) {
        currentInfo = null;
    }

    /** The user's live topic: the mobile-live room's title (kept for the next start, sent while live). */
    public void updateTopic(long uid, String topic) {
        LiveRoomService room = ComMgrImpl.getInstance().getComponentById(105, LiveRoomService.class);
        if (room != null) {
            room.updateTitle(topic);
        }
    }

    /** Asks who brought the anchor's live its heat; told to SingleLiveHeatListInfoListener. */
    public void requestHeatList(long anchorUid) {
        send(CMD_HEAT_LIST, "anchor_uid", anchorUid);
    }

    /** Asks the info of the anchor's live; told to SingleLiveInfoListener.onSLInfo. */
    public void queryLiveInfo(long anchorUid) {
        send(CMD_LIVE_INFO, "anchor_uid", anchorUid);
    }

    /** The last live info answered (result 0); null before one. */
    public SingleLiveInfo getCurrentInfo() {
        return currentInfo;
    }

    /** The anchor's chat settings for the live's viewers (type 1 typing off, 2 on, 3 window off, 4 on; value as the screen gives it). */
    public void sendChatSetting(int type, long value) {
        send(CMD_CHAT_SETTING, "type", type, "value", value);
    }

    /** The live's info as last answered; an empty one (no anchor) before one. */
    public SingleLiveInfo getLiveInfo() {
        SingleLiveInfo info = currentInfo;
        return info != null ? info : new SingleLiveInfo();
    }

    /** The name of a gift of the gift component (5); "" when it does not know the gift. */
    public String giftName(int giftId) {
        GiftQueryService gifts = ComMgrImpl.getInstance().getComponentById(5, GiftQueryService.class);
        GiftInfo gift = gifts != null ? gifts.findGift(giftId, 0) : null;
        return gift != null ? gift.getName() : "";
    }

    /** The single-live room of the user opens: the model hears the answers from now on. */
    public void init(long uid) {
        connect();
    }

    /** The room's live state as the room (re)starts it: without a live on, the last live's info no longer holds. */
    public void update(int status, String topic, boolean live) {
        if (!live) {
            currentInfo = null;
        }
    }

    /** The room is closed: its live's info no longer holds. */
    public void reset() {
        currentInfo = null;
    }

    /** The anchor of the live last answered; 0 before one. */
    public long getAnchorUid() {
        return getLiveInfo().anchorUid;
    }

    /** The anchor stopped his live: told to the SingleLiveChannel observers (onSingleLiveEndBroadcast) on the main thread. */
    public void notifyLiveStopped(long uid, final long sid) {
        main.post(() -> NotificationCenter.INSTANCE.getObserver(SingleLiveCallback.SingleLiveChannel.class)
                .onSingleLiveEndBroadcast(sid));
    }
}
