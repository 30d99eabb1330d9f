/*
 * One gift trigger: sender nickname, parsed gift expand data, prop id and count, and sid. The
 * constructor sets every field once, and there are getters only. isValid tells whether the expand
 * data is complete enough to read the pk sender and combo details.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftExpand;

public class PkPlayerRecord {
    private String userNickName; //昵称
    private GiftExpand giftExpand; // 礼物信息
    private int propsId; //道具ID
    private int propsCount; //道具数量
    private long sid;

    public PkPlayerRecord(String userNickName, GiftExpand giftExpand, int propsId, int propsCount, long sid) {
        this.userNickName = userNickName;
        this.giftExpand = giftExpand;
        this.propsId = propsId;
        this.propsCount = propsCount;
        this.sid = sid;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public GiftExpand getGiftExpand() {
        return giftExpand;
    }

    public int getPropsId() {
        return propsId;
    }

    public int getPropsCount() {
        return propsCount;
    }

    public long getSid() {
        return sid;
    }

    /**
     * The order of checks matters: giftExpand is tested before its getters run, and getPkInfo()
     * before getSender(). The check says nothing about propsId, propsCount or the nickname.
     */
    public boolean isValid() {
        return  giftExpand != null
                && giftExpand.getPkInfo() != null
                && giftExpand.getComboInfo() != null
                && giftExpand.getPkInfo().getSender() != null;
    }

    @Override
    public String toString() {
        return "RevenueTriggerInfo{" +
                "userNickName='" + userNickName + '\'' +
                ", giftExpand=" + giftExpand +
                ", propsId=" + propsId +
                ", propsCount=" + propsCount +
                ", sid=" + sid +
                '}';
    }
}
