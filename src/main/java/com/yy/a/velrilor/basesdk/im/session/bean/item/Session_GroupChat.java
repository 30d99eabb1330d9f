package com.yy.a.velrilor.basesdk.im.session.bean.item;

import com.yy.app.velrilor.basesdk.im.session.bean.ChatSessionType;

public class Session_GroupChat {
    private long gid;
    private long sid;
    private ChatSessionType sessionType;

    public long getGid() {
        return gid;
    }

    public long getSid() {
        return sid;
    }

    public ChatSessionType getSessionType() {
        return sessionType;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public void setSessionType(ChatSessionType sessionType) {
        this.sessionType = sessionType;
    }
}
