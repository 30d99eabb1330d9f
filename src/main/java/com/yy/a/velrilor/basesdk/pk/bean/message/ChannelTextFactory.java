/*
 * Builds the ChannelText entries that carry PK and gift events, one static method per kind of
 * entry. Each method creates a ChannelText of a fixed ChannelText.Type and puts a payload in
 * extra. That payload is a new info object, the caller's own object, a NobleLevel or a boxed int.
 * nobleEnterMessage also sets nickName and pkMessage also sets text. The methods keep no state, so
 * they can be called in any order.
 */
package com.yy.a.velrilor.basesdk.pk.bean.message;

import com.yy.a.velrilor.basesdk.commbean.ChannelText;
import com.yy.a.velrilor.basesdk.ent.bean.GiftSendInfo;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftBroadcastEvent;
import com.yy.a.velrilor.basesdk.mimi.fastgift.event.BabyInfoEvent;
import com.yy.a.velrilor.basesdk.mimi.message.bean.MimiChannelTextEvent;
import com.yy.app.velrilor.basesdk.pk.bean.ConcernJoinInfo;
import com.yy.app.velrilor.basesdk.pk.bean.NobleLevel;
import com.yy.app.velrilor.basesdk.pk.bean.PkGiftInfo;

public class ChannelTextFactory {

    /**
     * The parameters reach the ConcernJoinInfo constructor in a different order (avatarUrl,
     * roundId, concernUid, pkId, concernName, timeStamp). Any change to either signature must keep
     * these positions matched.
     */
    public static ChannelText concernOrJoinMessage(long pkId, long roundId, long concernUid, String concernName, String avatarUrl, long timeStamp) {
        ConcernJoinInfo concernJoinInfo = new ConcernJoinInfo(avatarUrl, roundId, concernUid, pkId, concernName, timeStamp);
        ChannelText channelText = new ChannelText(ChannelText.Type.CONCERNORJOIN);
        channelText.extra = concernJoinInfo;
        return channelText;
    }

    public static ChannelText nobleEnterMessage(long nobleId, String nickName){

        ChannelText channelText = new ChannelText(ChannelText.Type.NOBLE_ENTER_MSG);
        channelText.nickName = nickName;
        channelText.extra = NobleLevel.valueOf(nobleId);

        return channelText;
    }

    /**
     * Copies eight fields from broadcastEvent.broadcastInfo into a new PkGiftInfo. A null event or
     * a null broadcastInfo throws NullPointerException on the first read.
     */
    public static ChannelText pkGiftMessage(GiftBroadcastEvent broadcastEvent){

        PkGiftInfo pkGiftInfo = new PkGiftInfo();
        pkGiftInfo.senderUid = broadcastEvent.broadcastInfo.getSenderUid();
        pkGiftInfo.targetUid = broadcastEvent.broadcastInfo.getTargetUid();
        pkGiftInfo.senderName = broadcastEvent.broadcastInfo.getSenderName();
        pkGiftInfo.targetName = broadcastEvent.broadcastInfo.getTargetName();
        pkGiftInfo.gift = broadcastEvent.broadcastInfo.getGift();
        pkGiftInfo.giftCount = broadcastEvent.broadcastInfo.getGiftCount();
        pkGiftInfo.expand = broadcastEvent.broadcastInfo.getExpand();
        pkGiftInfo.currencyAmount = broadcastEvent.broadcastInfo.getCurrencyAmount();
        // init runs only after every copied field is set, so whatever it works from sees the
        // event's values.
        pkGiftInfo.init();

        ChannelText channelText = new ChannelText(ChannelText.Type.PK_GIFT);
        channelText.extra = pkGiftInfo;

        return channelText;
    }

    /**
     * A PK notice from the server, shown as a system line; extra keeps the notice type.
     */
    public static ChannelText pkMessage(int messageType, String content) {
        ChannelText channelText = new ChannelText(ChannelText.Type.SYSTEM);
        channelText.text = content;
        // The int is autoboxed, so readers of extra get an Integer.
        channelText.extra = messageType;
        return channelText;
    }

    public static ChannelText giftMessage(GiftSendInfo giftSendInfo){
        ChannelText channelText = new ChannelText(ChannelText.Type.GIFT);
        channelText.extra = giftSendInfo;

        return channelText;
    }

    /**
     * Returns the subclass MimiChannelTextEvent, still typed GIFT, with the baby info from the
     * event as its extra.
     */
    public static MimiChannelTextEvent mimiGiftMessage(BabyInfoEvent event){

        MimiChannelTextEvent channelText = new MimiChannelTextEvent(ChannelText.Type.GIFT);
        channelText.extra = event.getBabyInfo();
        return channelText;
    }

}
