package com.yy.yylivekit.model;

/**
 * A channel by its top and sub channel ids. Joining only the top channel gives a sub id equal to
 * the top id. Equality and hashing use the two ids.
 */
public class ChannelInfo {
    public final long topSid;
    public final long subSid;
    /**
     * Whether the channel is already broadcasting when joined, which allows playing before the
     * stream list arrives.
     */
    public boolean isLive;

    public ChannelInfo(long topSid) {
        this(topSid, topSid);
    }

    public ChannelInfo(long topSid, long subSid) {
        this.topSid = topSid;
        this.subSid = subSid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChannelInfo that = (ChannelInfo) o;
        return topSid == that.topSid && subSid == that.subSid;
    }

    @Override
    public int hashCode() {
        int result = (int) (topSid ^ (topSid >>> 32));
        result = 31 * result + (int) (subSid ^ (subSid >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "ChannelInfo{topSid=" + topSid + ", subSid=" + subSid + ", isLive=" + isLive + "}";
    }
}
