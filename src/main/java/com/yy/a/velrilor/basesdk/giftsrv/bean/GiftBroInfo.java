/*
 * Carries one gift broadcast: sender and target uids and names, gift count, currency amount and
 * the GiftInfo, plus a raw expand JSON string. Instances come from builder(), whose build() hands
 * the builder to the constructor; the constructor copies the fields and then parses expand into a
 * GiftExpand once. isAvailable reports whether that parse yielded the PK and combo parts. equals
 * and hashCode key on gift id, sender and target, so two broadcasts of the same gift between the
 * same pair compare equal whatever their counts, and increase adds to the count.
 */
package com.yy.a.velrilor.basesdk.giftsrv.bean;

import androidx.annotation.Keep;

import java.util.Objects;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.core.velrilor.frameworks.utils.JsonUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * 发礼物以及PK的广播消息的实体类
 */
@Keep
public class GiftBroInfo {
    //发送者uid
    private long senderUid;
    //主播uid
    private long targetUid;
    //礼物Id
    private int giftId;
    //礼物数量
    private int giftCount;
    //发送者名称
    private String senderName;
    //主播名称
    private String targetName;
    //扩展数据（JSON）
    private String expand;
    //礼物货币
    private long currencyAmount;
    //礼物信息
    private GiftInfo gift;
    //使用渠道
    private int useChannel;
    //主播类型
    private int anchorType;

    //由expand解析得到
    private GiftExpand giftExpand;

    /**
     * anchorType is not in the builder and stays 0 until setAnchorType is called. parseExpand runs
     * last because it reads the expand value copied just above.
     */
    public GiftBroInfo(GiftBroInfoBuilder gb) {
        this.senderUid = gb.senderUid;
        this.targetUid = gb.targetUid;
        this.giftId = gb.giftId;
        this.giftCount = gb.giftCount;
        this.senderName = gb.senderName;
        this.targetName = gb.targetName;
        this.expand = gb.expand;
        this.currencyAmount = gb.currencyAmount;
        this.gift = gb.gift;
        this.useChannel = gb.useChannel;
        parseExpand();
    }

    public static GiftBroInfoBuilder builder(){
        return new GiftBroInfoBuilder();
    }

    /**
     * Leaves giftExpand null when expand is empty by CollectionUtils or when parsing throws; the
     * exception is logged and swallowed, so construction still completes.
     */
    private void parseExpand(){
        if (CollectionUtils.isEmpty(expand)){
            return;
        }
        try {
            giftExpand = JsonUtils.fromJson(expand,GiftExpand.class);
        } catch (Exception e) {
            Logger.error(this,e);
        }
    }

    /**
     * 增加礼物个数
     *
     * @param count 礼物个数
     */
    public void increase(int count) {
        // Adds to the count in place; the other fields and the parsed expand are left as they
        // were.
        giftCount += count;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        } else if (getClass() != obj.getClass()) {
            return false;
        }
        final GiftBroInfo other = (GiftBroInfo) obj;
        // Compares the id inside gift, not the giftId field, along with both uids, so gift must be
        // non-null on both objects. Count, names and expand take no part.
        return gift.getGiftId() == other.gift.getGiftId() && this.senderUid == other.senderUid && this.targetUid == other.targetUid;
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals compares, so equal objects get equal hashes.
        // Changing gift or either uid while the object is a HashSet element or HashMap key leaves
        // it in the wrong bucket.
        return Objects.hash(gift.getGiftId(), senderUid, targetUid);
    }

    public long getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(long senderUid) {
        this.senderUid = senderUid;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getExpand() {
        return expand;
    }

    /**
     * Replaces only the raw string; giftExpand was parsed in the constructor and is not refreshed
     * here.
     */
    public void setExpand(String expand) {
        this.expand = expand;
    }

    public long getCurrencyAmount() {
        return currencyAmount;
    }

    public void setCurrencyAmount(long currencyAmount) {
        this.currencyAmount = currencyAmount;
    }

    public GiftInfo getGift() {
        return gift;
    }

    public void setGift(GiftInfo gift) {
        this.gift = gift;
    }

    public GiftExpand getGiftExpand() {
        return giftExpand;
    }

    public void setGiftExpand(GiftExpand giftExpand) {
        this.giftExpand = giftExpand;
    }

    public int getAnchorType() {
        return anchorType;
    }

    public void setAnchorType(int anchorType) {
        this.anchorType = anchorType;
    }

    public void setUseChannel(int useChannel) {
        this.useChannel = useChannel;
    }

    public int getUseChannel() {
        return useChannel;
    }

    /**
     * Mutable builder whose setters carry a 2 suffix and return this for chaining. Each build()
     * makes a new GiftBroInfo from the current values, so one builder can produce several.
     */
    public static class GiftBroInfoBuilder {
        private long senderUid;
        private long targetUid;
        private int giftId;
        private int giftCount;
        private String senderName;
        private String targetName;
        private String expand;
        private long currencyAmount;
        private GiftInfo gift;
        private int useChannel;

        public GiftBroInfo build() {
            return new GiftBroInfo(this);
        }

        public GiftBroInfoBuilder setSenderUid2(long senderUid) {
            this.senderUid = senderUid;
            return this;
        }

        public GiftBroInfoBuilder setTargetUid2(long targetUid) {
            this.targetUid = targetUid;
            return this;
        }

        public GiftBroInfoBuilder setGiftCount2(int giftCount) {
            this.giftCount = giftCount;
            return this;
        }

        public GiftBroInfoBuilder setSenderName2(String senderName) {
            this.senderName = senderName;
            return this;
        }

        public GiftBroInfoBuilder setTargetName2(String targetName) {
            this.targetName = targetName;
            return this;
        }

        public GiftBroInfoBuilder setExpand2(String expand) {
            this.expand = expand;
            return this;
        }

        public GiftBroInfoBuilder setCurrencyAmount2(long currencyAmount) {
            this.currencyAmount = currencyAmount;
            return this;
        }

        public GiftBroInfoBuilder setGift2(GiftInfo gift) {
            this.gift = gift;
            return this;
        }

        public GiftBroInfoBuilder setUseChannel2(int useChannel) {
            this.useChannel = useChannel;
            return this;
        }
    }

    /**
     * 判断礼物数据是否有效
     */
    public boolean isAvailable(){
        // Returns true only when expand parsed and contains pkinfo with a sender, and also
        // comboInfo. A null, empty or unparseable expand gives false.
        if (giftExpand != null && giftExpand.getPkInfo() != null && giftExpand.getComboInfo() != null &&
                giftExpand.getPkInfo().getSender() != null){
            return true;
        }
        return false;
    }

}
