package com.yy.a.velrilor.basesdk.im.session.bean.chat;

import com.yy.app.velrilor.basesdk.im.session.bean.ChatSessionType;

public class ChatSessionInfo {
    private long uid;
    private ChatSessionType type;

    public long getUid() {
        return uid;
    }

    public ChatSessionType getType() {
        return type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setType(ChatSessionType type) {
        this.type = type;
    }
}
