package com.yy.a.velrilor.basesdk.giftsrv.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Result of sending a gift.
 */
public class SendGiftResEvent extends BaseParam {
    private int result;
    private int giftId;
    private int count;
    private int price;
    private String message;

    public SendGiftResEvent(int result, int giftId, int count, int price, String message) {
        this.result = result;
        this.giftId = giftId;
        this.count = count;
        this.price = price;
        this.message = message;
    }

    public int getResult() {
        return result;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getCount() {
        return count;
    }

    public int getPrice() {
        return price;
    }

    public String getMessage() {
        return message;
    }
}
