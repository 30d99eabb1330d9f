package com.yy.app.appmodel.pk.viewobject;

/** A PK anchor or user in a list (recommended, followed, a team): who, where and since when. Equal by uid. */
public class PkUserItem {

    public long uid;
    public String nickName;
    public String avatarUrl;
    public long sid;
    public long subSid;
    public long pid;
    public String roomName;
    public String subChannelName;
    public String content;
    public int pkState;
    public long startTime;

    @Override
    public boolean equals(Object o) {
        return o instanceof PkUserItem && ((PkUserItem) o).uid == uid;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(uid);
    }
}
