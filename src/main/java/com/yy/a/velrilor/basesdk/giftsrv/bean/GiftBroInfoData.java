package com.yy.a.velrilor.basesdk.giftsrv.bean;

import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;

/**
 * A gift sent to an anchor in a PK room. Built with GiftBroInfoBuilder.
 */
public class GiftBroInfoData {
    private long targetUid;
    private String giftName;
    private int giftId;
    private int giftCount;
    private int type;
    private String expand;
    private boolean noble;
    private GiftInfo gift;

    public long getTargetUid() {
        return targetUid;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public int getType() {
        return type;
    }

    public String getExpand() {
        return expand;
    }

    public boolean isNoble() {
        return noble;
    }

    public GiftInfo getGift() {
        return gift;
    }

    public static final class GiftBroInfoBuilder {
        private final GiftBroInfoData data = new GiftBroInfoData();

        public static GiftBroInfoBuilder newBuilder() {
            return new GiftBroInfoBuilder();
        }

        public GiftBroInfoBuilder targetUid(long targetUid) {
            data.targetUid = targetUid;
            return this;
        }

        public GiftBroInfoBuilder giftName(String giftName) {
            data.giftName = giftName;
            return this;
        }

        public GiftBroInfoBuilder giftId(int giftId) {
            data.giftId = giftId;
            return this;
        }

        public GiftBroInfoBuilder giftCount(int giftCount) {
            data.giftCount = giftCount;
            return this;
        }

        public GiftBroInfoBuilder type(int type) {
            data.type = type;
            return this;
        }

        public GiftBroInfoBuilder expand(String expand) {
            data.expand = expand;
            return this;
        }

        public GiftBroInfoBuilder noble(boolean noble) {
            data.noble = noble;
            return this;
        }

        public GiftBroInfoBuilder gift(GiftInfo gift) {
            data.gift = gift;
            return this;
        }

        public GiftBroInfoData build() {
            return data;
        }
    }
}
