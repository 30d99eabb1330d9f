/*
 * Carries a channel message as optional text, optional raw bytes and a guest flag. Builder creates
 * it, and toSparseArray flattens it into int-keyed byte arrays for sending. Arrays are stored and
 * returned by reference, not copied.
 */
package com.yy.a.velrilor.basesdk.channel;

import android.util.SparseArray;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
public class ChannelPayload {
    /**
     * 是否游客
     */
    private boolean guest;

    /**
     * 内容
     */
    private String text;

    /**
     * 有效载荷
     */
    private byte[] payload;

    public boolean isGuest() {
        return guest;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    // 0: 文本, 1: 载荷, 2: 是否游客
    public SparseArray<byte[]> toSparseArray() {
        SparseArray<byte[]> sparseArray = new SparseArray<>();
        // Encodes the guest flag as the bytes of the string "1" or "0"; both this flag and the
        // text use the platform default charset.
        String isGuest = (isGuest() ? "1" : "0");
        byte[] isGuestBys = isGuest.getBytes();
        //空的字符串,就不发到后台去了
        if (!CollectionUtils.isEmpty(getText())) {
            sparseArray.put(0, this.text.getBytes());
        }
        // Keys 0 and 1 are left out when their value is empty, while key 2 is always set. For
        // example, a guest payload with empty text and null bytes yields only key 2, holding the
        // bytes of "1".
        if ( getPayload() != null && getPayload().length > 0) {
            sparseArray.put(1, payload);
        }
        sparseArray.put(2, isGuestBys);
        return sparseArray;
    }


    public static final class Builder {
        private boolean guest;
        private byte[] payload;
        private String text;

        /**
         * Instances come only from create(), and each call to build() copies the three fields into
         * a new ChannelPayload.
         */
        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder setGuest(boolean guest) {
            this.guest = guest;
            return this;
        }

        public Builder setPayload(byte[] payload) {
            this.payload = payload;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public ChannelPayload build() {
            ChannelPayload channelPayload = new ChannelPayload();
            channelPayload.setText(text);
            channelPayload.setGuest(guest);
            channelPayload.setPayload(payload);
            return channelPayload;
        }
    }
}
