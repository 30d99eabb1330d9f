package com.yy.a.velrilor.widget.syncbannerview;

import com.yy.a.velrilor.basesdk.mimi.event.DragonActBannerEvent;
import com.yy.a.velrilor.basesdk.mimi.event.MimiTimedEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkCommonActEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkSyncEvent;
import com.yy.a.velrilor.channel.channelpk.syncbanner.model.BannerInfoHolder;
import com.yy.a.velrilor.channel.channelpk.syncbanner.model.BannerMessage;
import com.yy.a.velrilor.channel.channelpk.syncbanner.model.BannerRecord;
import com.yy.a.velrilor.channel.channelpk.syncbanner.model.StringPair;
import com.yy.a.velrilor.channel.channelpk.syncbanner.model.TimedPkBanner;
import com.yy.a.velrilor.mimi.bannerview.model.BannerData;
import com.yy.app.velrilor.basesdk.pk.bean.PkBanner;
import com.yy.app.velrilor.basesdk.pk.bean.PkBean;

/**
 * One queued banner of a BaseSyncBannerView: its type picks how the view shows it, data holds
 * what it shows. Types: 0 gift, 1 noble, 2 web game, 3 game result, 4 PK value, 5 plane,
 * 6 activity.
 */
public class BannerItem {
    public int type;
    public Object data;

    public BannerItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public static BannerItem giftBanner(long type, long extInt, String userName, String channelName) {
        return new BannerItem(0, new BannerRecord(type, extInt, userName, channelName));
    }

    public static BannerItem nobleBanner(int level, String userName, String channelName, String title) {
        return new BannerItem(1, new BannerMessage(level, userName, channelName, title));
    }

    public static BannerItem webGameBanner(String nickName, String expend) {
        return new BannerItem(2, new StringPair(nickName, expend));
    }

    public static BannerItem revenueBanner(PkSyncEvent event) {
        return new BannerItem(4, new BannerInfoHolder(event.getData()));
    }

    /**
     * The activity's title is the banner text and its url the background, sized width x height.
     */
    public static BannerItem pkCommonBanner(PkCommonActEvent event) {
        PkBean bean = new PkBean();
        if (event.actInfo != null) {
            bean.html = event.actInfo.title;
            bean.imageUrl = event.actInfo.url;
            bean.detail = new PkBanner.PkBannerMargin();
            bean.detail.width = event.actInfo.width;
            bean.detail.height = event.actInfo.height;
            bean.detail.fontSize = 13;
            bean.detail.contentEdgeInsets = new PkBanner.ContentEdge();
        }
        return new BannerItem(5, new TimedPkBanner(System.currentTimeMillis(), bean));
    }

    /**
     * Game result banner: title is the nick, url the background, timestamp the result, tag the
     * game id.
     */
    public static BannerItem fromDragonActEvent(DragonActBannerEvent event) {
        return new BannerItem(3, new BannerData(event.userNick, event.bannerUrl, event.gameResult, event.gameId));
    }

    public static BannerItem fromCommonActEvent(MimiTimedEvent event) {
        return new BannerItem(6, new com.yy.a.velrilor.mimi.bannerview.model.BannerItem(event.timestamp, event.config));
    }
}
