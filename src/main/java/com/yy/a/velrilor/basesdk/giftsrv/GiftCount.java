package com.yy.a.velrilor.basesdk.giftsrv;

/**
 * A count of one gift.
 */
public class GiftCount {
    private long giftId;
    private int count;

    public long getGiftId() {
        return giftId;
    }

    public int getCount() {
        return count;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
