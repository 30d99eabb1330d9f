package com.yy.a.velrilor.basesdk.giftsrv.bean;

import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;

/**
 * A gift sent to an anchor in a PK room. Built with GiftBroInfoBuilder. It is handed to the gift
 * service as the GiftConfig to send, so it answers GiftConfig's getters with its own fields in the
 * places the gift service reads them: count is the prop id, level the gift count, configId the
 * receiver, name the receiver's nick, desc the expand data, enabled the noble flag and type the
 * usage channel.
 */
public class GiftBroInfoData extends GiftConfig {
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

    @Override
    public long getConfigId() {
        return targetUid;
    }

    @Override
    public String getName() {
        return giftName;
    }

    @Override
    public int getCount() {
        return giftId;
    }

    @Override
    public int getLevel() {
        return giftCount;
    }

    @Override
    public String getDesc() {
        return expand;
    }

    @Override
    public boolean isEnabled() {
        return noble;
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
