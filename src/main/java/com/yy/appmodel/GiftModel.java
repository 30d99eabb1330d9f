package com.yy.appmodel;

import com.yy.a.appmodel.gift.model.Gift;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.channel.TypeInfo.ChannelInfo;
import com.yy.a.velrilor.basesdk.ent.bean.EntCounters;
import com.yy.a.velrilor.basesdk.ent.bean.FlowerInfo;
import com.yy.a.velrilor.basesdk.ent.bean.FreeGiftConfigItem;
import com.yy.a.velrilor.basesdk.ent.bean.GiftConfigItemBase;
import com.yy.a.velrilor.basesdk.ent.bean.PaidGiftConfigItem;
import com.yy.a.velrilor.basesdk.ent.event.CountersEvent;
import com.yy.a.velrilor.basesdk.ent.listener.EntListener;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.basesdk.giftsrv.GiftQueryService;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfoData;
import com.yy.a.velrilor.channel.channeldefault.textinput.DefaultChannelInputFragment;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.ent.gift.config.GiftConfigParser;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo.EntGiftInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * The older screens' gift model (gift and entertainment models), through the app's gift and flower
 * services.
 */
public class GiftModel {

    /** The ent component's last flower counters (CountersEvent); null until one has come. */
    private volatile EntCounters counters;
    private Disposable countersSubscription;

    /**
     * On first use, listens for the ent component's flower counters and asks for them (the flower
     * info request the main room's view model sends); null until the answer has come.
     */
    private synchronized EntCounters counters() {
        if (countersSubscription == null) {
            EventBus bus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
            EntListener flowers = ComMgrImpl.getInstance().getComponentById(101, EntListener.class);
            if (bus != null && flowers != null) {
                countersSubscription = bus.subscribe(CountersEvent.class, event -> counters = event.getCounters(), true);
                flowers.onUpdate();
            }
        }
        return counters;
    }

    /** The user's flowers in this channel, read from the counters as the main channel input reads them; null before they have come. */
    public FlowerInfo getFlowerInfo() {
        EntCounters c = counters();
        return c == null ? null : DefaultChannelInputFragment.toFlowerInfo(c);
    }

    public long getFlowerCount() {
        FlowerInfo info = getFlowerInfo();
        return info == null ? 0 : info.flowers;
    }

    /** Seconds until the next flower: what is left of the current cycle. */
    public long getNextFlowerTime() {
        FlowerInfo info = getFlowerInfo();
        return info == null ? 0 : info.cycleSeconds - info.elapsedSeconds;
    }

    /** A flower can be sent once the counters have come in a mic-queue channel, as the main channel input checks. */
    public boolean canSendFlower() {
        return counters() != null && AppModel.INSTANCE.getChannelService().isMicQueueStyle();
    }

    /** The channel runs the entertainment app (template 0x1000001), which takes gifts. */
    public boolean isAppReady() {
        ChannelService channel = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
        ChannelInfo info = channel == null ? null : channel.getChannelInfo();
        return info != null && info.templateId == 0x1000001;
    }

    public GiftConfig getGiftConfig() {
        return new GiftConfig();
    }

    /** The ent component's gift config, keyed by gift type. */
    public static class GiftConfig {

        public Map<Long, EntGiftInfo> getPaidGifts() {
            Map<Long, EntGiftInfo> gifts = new LinkedHashMap<>();
            for (PaidGiftConfigItem item : GiftConfigParser.getInstance().getPaidGifts()) {
                gifts.put((long) item.type, toGiftInfo(item, 0));
            }
            return gifts;
        }

        /** The free gifts, each with how many of it the user holds. */
        public Map<Long, EntGiftInfo> getFreeGifts() {
            Map<Long, EntGiftInfo> gifts = new LinkedHashMap<>();
            for (FreeGiftConfigItem item : GiftConfigParser.getInstance().getFreeGifts()) {
                gifts.put((long) item.type, toGiftInfo(item, item.num));
            }
            return gifts;
        }

        private static EntGiftInfo toGiftInfo(GiftConfigItemBase item, int count) {
            EntGiftInfo info = new EntGiftInfo();
            info.config = item;
            info.giftCount = count;
            return info;
        }
    }

    /** The adopt room's gifts are the gift service's usage channel 2. */
    private static final int ADOPT_GIFTS = 2;

    private static GiftQueryService gifts() {
        return ComMgrImpl.getInstance().getComponentById(5, GiftQueryService.class);
    }

    /**
     * The adopt room's gifts as the gift component holds them; while it holds none they are asked
     * for, and the list is empty until they came. A gift's id is also the type a send names.
     */
    public List<Gift> getAdoptGiftList() {
        return giftList(ADOPT_GIFTS);
    }

    private static List<Gift> giftList(int usage) {
        List<Gift> list = new ArrayList<>();
        for (GiftInfo info : gifts().listGiftsFor(SelfInfoModel.uid(), usage, false)) {
            list.add(new Gift(info.getGiftId(), info.getGiftId(), info.getName(), info.getIconUrl(),
                    info.getDetailUrl(), info.getPrice(), (int) info.getRemainingCount(), info.isSpecial(),
                    info.getSortOrder()));
        }
        return list;
    }

    /**
     * Sends number of the gift (giftId) to the user uid (nick name) in the channel the user is in,
     * through the gift service; extra is the gift's expand text (the sender's avatar and medals).
     */
    public void sendGiftToUser(long uid, String name, int number, int giftId, String extra) {
        gifts().dispatchEvent(com.yy.a.velrilor.basesdk.giftsrv.bean.GiftConfig.GiftConfigBuilder.builder().setConfigId(uid).setName(name)
                .setLevel(giftId).setCount(number).setType(ADOPT_GIFTS).setDesc(extra).setEnabled(false).build());
    }

    /** The PK room's gifts are the gift service's usage channel 11, as the main PK room lists them. */
    private static final int PK_GIFTS = 11;

    /** The PK gifts as the gift component holds them (asked for while it holds none). */
    public List<Gift> getGifts() {
        return giftList(PK_GIFTS);
    }

    /**
     * Sends count of the gift to the PK anchor uid (nick name) from the PK gift panel, through the
     * gift service as the main PK room sends it; expand is the gift's PK expand text.
     */
    public void sendPkGift(long uid, String name, int count, Gift gift, String expand) {
        sendPkGift(uid, name, count, gift.getId(), expand);
    }

    /** Sends count of the gift giftId to the PK anchor uid (nick name), as sendPkGift(Gift) does. */
    public void sendPkGift(long uid, String name, int count, int giftId, String expand) {
        gifts().dispatchEvent(GiftBroInfoData.GiftBroInfoBuilder.newBuilder().targetUid(uid).giftName(name)
                .giftId(giftId).giftCount(count).type(PK_GIFTS).expand(expand).noble(true).build());
    }
}
