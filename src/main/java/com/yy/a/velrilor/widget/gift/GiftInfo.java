/*
 * Carries one gift event as public mutable fields: sender, gift type, price, name, combo count,
 * time and anonymity. Instances are filled through the nested Builder. In this document
 * GiftComboButton reads only comboCount, passing it on as the level used for recoloring.
 */
package com.yy.a.velrilor.widget.gift;

/**
 * 礼物的信息
 */

public class GiftInfo {

    public long timestamp;
    public String userName;
    public int giftType;
    public int giftPrice;
    public int comboCount;
    public String giftName;
    public boolean anonymous;

    /**
     * Mirrors every GiftInfo field; setters return the builder for chaining. Any field never set
     * keeps its Java default of 0, null or false.
     */
    public static final class Builder {
        public long timestamp;
        public String userName;
        public int giftType;
        public int giftPrice;
        public int comboCount;
        public String giftName;
        public boolean anonymous;

        /**
         * Private, so create() is the only way to get a builder.
         */
        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setGiftType(int giftType) {
            this.giftType = giftType;
            return this;
        }

        public Builder setGiftPrice(int giftPrice) {
            this.giftPrice = giftPrice;
            return this;
        }

        public Builder setComboCount(int comboCount) {
            this.comboCount = comboCount;
            return this;
        }

        public Builder setGiftName(String giftName) {
            this.giftName = giftName;
            return this;
        }

        public Builder setAnonymous(boolean anonymous) {
            this.anonymous = anonymous;
            return this;
        }

        /**
         * Each call copies the current values into a new GiftInfo, so one builder can yield
         * several objects, and later setter calls leave ones already built unchanged.
         */
        public GiftInfo build() {
            GiftInfo comboGift = new GiftInfo();
            comboGift.timestamp = timestamp;
            comboGift.userName = userName;
            comboGift.giftType = giftType;
            comboGift.giftPrice = giftPrice;
            comboGift.comboCount = comboCount;
            comboGift.giftName = giftName;
            comboGift.anonymous = anonymous;
            return comboGift;
        }
    }
}
