package com.yy.a.velrilor.basesdk.giftsrv.bean;

/**
 * A gift to send in a mobile live. Built with Builder.
 */
public class GiftSendRequest {
    public long anchorUid;
    public String anchorNick;
    public int count;
    public int giftId;
    public int giftType;
    public String expand;
    public boolean fromMobileLive;
    public long subSid;
    public long topSid;

    public static final class Builder {
        private final GiftSendRequest request = new GiftSendRequest();

        public static Builder create() {
            return new Builder();
        }

        public Builder anchorUid(long anchorUid) {
            request.anchorUid = anchorUid;
            return this;
        }

        public Builder anchorNick(String anchorNick) {
            request.anchorNick = anchorNick;
            return this;
        }

        public Builder count(int count) {
            request.count = count;
            return this;
        }

        public Builder giftId(int giftId) {
            request.giftId = giftId;
            return this;
        }

        public Builder giftType(int giftType) {
            request.giftType = giftType;
            return this;
        }

        public Builder expand(String expand) {
            request.expand = expand;
            return this;
        }

        public Builder fromMobileLive(boolean fromMobileLive) {
            request.fromMobileLive = fromMobileLive;
            return this;
        }

        public Builder subSid(long subSid) {
            request.subSid = subSid;
            return this;
        }

        public Builder topSid(long topSid) {
            request.topSid = topSid;
            return this;
        }

        public GiftSendRequest build() {
            return request;
        }
    }
}
