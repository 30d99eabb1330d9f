/*
 * Message body for a paid-gift broadcast: gift id, count, sender and receiver ids and names, and a
 * string map of extra details.
 */
package com.yy.a.velrilor.basesdk.ent.bean;

import java.util.Map;

/**
 * 付费礼物的广播消息体
 */

public class PaidGiftBroadcast {
    /**
     * 礼物标示
     */
    public long giftId;
    /**
     * 礼物数量
     */
    public long num;
    /**
     * 送礼物的人id
     */
    public long fromId;
    /**
     * 收礼物的人id
     */
    public long toId;
    /**
     * 送礼物的人名称
     */
    public String fromName;
    /**
     * 收礼物的人昵称
     */
    public String toName;
    /**
     * 礼物详细信息
     */
    public Map<String, String> detailInfo;

    @Override
    public String toString() {
        // Names are wrapped in single quotes. detailInfo is printed through the Map's own text
        // form and shows null when unset.
        return "EntPaidGiftBroadcastSingle{" +
                "giftId=" + giftId +
                ", num=" + num +
                ", fromId=" + fromId +
                ", toId=" + toId +
                ", fromName='" + fromName + '\'' +
                ", toName='" + toName + '\'' +
                ", detailInfo=" + detailInfo +
                '}';
    }
}
