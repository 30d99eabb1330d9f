package com.yy.a.velrilor.adopt.gift;

import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfo;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftExpand;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftBroadcastEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.app.velrilor.channel.channelpk.gift.GiftBroadcastMgr;
import com.yy.app.velrilor.channel.channelpk.gift.GiftBroadcastProcessor;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;

/**
 * The adopt room's gift banners: each gift the gift service broadcasts in the channel
 * (GiftBroadcastEvent on the app's event bus, component 3) queues in the main version's
 * GiftBroadcastMgr and shows in the banner lanes attached; the given user's own gifts go first.
 */
public class GiftPresenter {
    private final long uid;
    private final GiftBroadcastMgr queue = new GiftBroadcastMgr();
    private Disposable subscription;

    public GiftPresenter(long uid) {
        this.uid = uid;
    }

    /** Adds a banner lane; the first one starts taking the channel's gift broadcasts. */
    public void attach(GiftBroadcastProcessor lane) {
        queue.addProcessor(lane);
        if (subscription == null) {
            EventBus bus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
            subscription = bus.subscribe(GiftBroadcastEvent.class, event -> show(event.broadcastInfo), true);
            queue.start();
        }
    }

    private void show(GiftBroInfo gift) {
        if (gift == null || gift.getGift() == null) {
            return;
        }
        // An adopt gift's expand names only the sender's avatar and medals: the banner gets the
        // plain expand with that avatar.
        if (!gift.isAvailable()) {
            gift.setGiftExpand(plainExpand(gift.getExpand()));
        }
        queue.enqueueAt(gift.getSenderUid() == uid ? 0 : -1, gift);
    }

    private static GiftExpand plainExpand(String adoptExpand) {
        GiftExpand expand = new GiftExpand();
        expand.initData();
        try {
            JSONObject sender = new JSONObject(String.valueOf(adoptExpand)).optJSONObject("senderInfo");
            if (sender != null) {
                expand.getPkInfo().getSender().setSenderAvatarUrl(sender.optString("avatarUrl"));
            }
        } catch (JSONException e) {
            // no sender info: the banner shows the sender by uid
        }
        return expand;
    }

    /** Stops taking broadcasts and clears the lanes. */
    public void release() {
        if (subscription != null) {
            subscription.dispose();
        }
        queue.shutdown();
    }
}
