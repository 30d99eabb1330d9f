package com.yy.yylivekit.model;

/**
 * Where an anchor's stream is forwarded: the user, the target channel (cid top, sid sub) and mic
 * seat, and which media the forwarding leaves out.
 */
public class TransferInfo {

    /**
     * Nil forwards everything; Video and Audio name the stream left out.
     */
    public enum FilterType {
        Nil,
        Video,
        Audio
    }

    public final long uid;
    public final long cid;
    public final long sid;
    public final long micNo;
    public final FilterType filterType;

    public TransferInfo(long uid, ChannelInfo channel, long micNo) {
        this(uid, channel, micNo, FilterType.Nil);
    }

    public TransferInfo(long uid, ChannelInfo channel, long micNo, FilterType filterType) {
        this.uid = uid;
        this.cid = channel.topSid;
        this.sid = channel.subSid;
        this.micNo = micNo;
        this.filterType = filterType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TransferInfo that = (TransferInfo) o;
        return uid == that.uid && cid == that.cid && sid == that.sid && micNo == that.micNo
                && filterType == that.filterType;
    }

    @Override
    public int hashCode() {
        int result = (int) (uid ^ (uid >>> 32));
        result = 31 * result + (int) (cid ^ (cid >>> 32));
        result = 31 * result + (int) (sid ^ (sid >>> 32));
        result = 31 * result + (int) (micNo ^ (micNo >>> 32));
        result = 31 * result + filterType.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "TransferInfo{uid=" + uid + ", cid=" + cid + ", sid=" + sid + ", micNo=" + micNo + ", filterType="
                + filterType + "}";
    }
}
