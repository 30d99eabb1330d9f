/*
 * Describes a gift send request as an event parameter: gift id, count, play type, sender name and
 * a free-form expand string. Values are set on GiftSendRequestBuilder and copied into the request
 * by build(). After that the request exposes only getters.
 */
package com.yy.a.velrilor.basesdk.giftsrv.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class GiftSendRequest extends BaseParam {

    //礼物id
    private int giftId;
    //礼物数量
    private int giftCount;
    //玩法类型
    private int playType;
    //发送礼物用户昵称
    private String senderName;
    //自定义扩展数据
    private String expand;

    public int getGiftId() {
        return giftId;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public int getPlayType() {
        return playType;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getExpand() {
        return expand;
    }

    public static GiftSendRequestBuilder builder(){
        return new GiftSendRequestBuilder();
    }

    /**
     * Copies the builder's values without checks, so unset ints stay 0 and unset strings stay
     * null. The constructor is public, so callers may also pass a builder to it directly.
     */
    public GiftSendRequest(GiftSendRequestBuilder builder) {
        this.giftId = builder.giftId;
        this.giftCount = builder.giftCount;
        this.playType = builder.playType;
        this.senderName = builder.senderName;
        this.expand = builder.expand;
    }

    /**
     * Setters return this for chaining; the builder can be reused, with each build() taking its
     * current values.
     */
    public static final class GiftSendRequestBuilder {
        private int giftId;
        private int giftCount;
        private int playType;
        private String senderName;
        private String expand;

        public GiftSendRequest build(){
            return new GiftSendRequest(this);
        }

        public GiftSendRequestBuilder setGiftId(int giftId) {
            this.giftId = giftId;
            return this;
        }

        public GiftSendRequestBuilder setGiftCount(int giftCount) {
            this.giftCount = giftCount;
            return this;
        }

        public GiftSendRequestBuilder setPlayType(int playType) {
            this.playType = playType;
            return this;
        }

        public GiftSendRequestBuilder setSenderName(String senderName) {
            this.senderName = senderName;
            return this;
        }

        /**
         * expand is stored as given; nothing here parses it as JSON, unlike GiftBroInfo.
         */
        public GiftSendRequestBuilder setExpand(String expand) {
            this.expand = expand;
            return this;
        }
    }
}
