package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.gift;

import android.app.Activity;
import android.view.ViewGroup;

import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfo;
import com.yy.app.velrilor.channel.channelpk.gift.GiftBroadcastMgr;
import com.yy.app.velrilor.channel.channelpk.gift.PkNormalGiftBroadcastProcessor;

/**
 * The room's gift banners: broadcast gifts queue in the main version's GiftBroadcastMgr and show
 * two at a time in the room's root view, as the PK room's banners do.
 */
public class GiftBroadcastManager {
    private final GiftBroadcastMgr queue = new GiftBroadcastMgr();

    public GiftBroadcastManager(Activity activity, ViewGroup container) {
        queue.addProcessor(new PkNormalGiftBroadcastProcessor(activity, container, 0));
        queue.addProcessor(new PkNormalGiftBroadcastProcessor(activity, container, 1));
    }

    public void addGiftBroadcast(GiftBroInfo info) {
        if (info != null) {
            queue.submit(info);
        }
    }

    public void release() {
        queue.shutdown();
    }
}
