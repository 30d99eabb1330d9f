/*
 * Holds a uid, channel id and metadata for one configuration. Equality and hashing use only uid
 * and channelId, so two instances that differ only in metaData are equal and occupy one slot in
 * hash-based collections.
 */
package com.yy.yylivekit.model;

public class TransConfig {

    public final long uid;
    public final int channelId;
    public final MetaData metaData;

    public TransConfig(long uid, int channelId, MetaData metaData) {
        this.uid = uid;
        this.channelId = channelId;
        this.metaData = metaData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TransConfig that = (TransConfig) o;

        if (uid != that.uid) return false;
        return channelId == that.channelId;

    }

    @Override
    public int hashCode() {
        // XOR-folds the upper 32 bits of the long uid into the lower ones, then mixes in channelId
        // with the usual 31 multiplier; it uses the same two fields as equals, so the two stay
        // consistent.
        int result = (int) (uid ^ (uid >>> 32));
        result = 31 * result + channelId;
        return result;
    }

    @Override
    public String toString() {
        return "TransConfig{" +
                "mUid=" + uid +
                ", mChannelId=" + channelId +
                ", mMetaData=" + metaData +
                '}';
    }
}
