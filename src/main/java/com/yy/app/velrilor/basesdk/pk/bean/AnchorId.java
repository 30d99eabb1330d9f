package com.yy.app.velrilor.basesdk.pk.bean;

/**
 * An anchor in a PK list: channel, live status, follow count and profile. Two are equal when their uids are.
 */
public class AnchorId {
    public long uid;
    public long topSid;
    public long subSid;
    public long status;
    public long followCnt;
    public int anchorType;
    public String nickName;
    public String displayId;
    public long yyno;
    public String headUrl;
    public String subChannelName;
    public long startTime;
    public int liveType;
    public int followState;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AnchorId)) {
            return false;
        }
        return uid == ((AnchorId) o).uid;
    }

    @Override
    public int hashCode() {
        return (int) (uid ^ (uid >>> 32));
    }
}
