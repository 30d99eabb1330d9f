package com.yy.a.velrilor.basesdk.pk.channelshow;

/**
 * A channel show pushed to the room: who, which show or banner, and its text.
 */
public class PkShowEvent {
    public long uid;
    public long type;
    public long id;
    public long resCode;
    public long power;
    public String nick;
    public String anchorNick;
    public String content;
    public long count;
    public String typeTag;
    public long staticId;

    public PkShowEvent(long uid, long type, long id, long resCode, long power, String nick, String content) {
        this.uid = uid;
        this.type = type;
        this.id = id;
        this.resCode = resCode;
        this.power = power;
        this.nick = nick;
        this.content = content;
    }

    public PkShowEvent(long uid, long type, long id, long resCode, long power, String nick, String anchorNick, String content, long count) {
        this.uid = uid;
        this.type = type;
        this.id = id;
        this.resCode = resCode;
        this.power = power;
        this.nick = nick;
        this.anchorNick = anchorNick;
        this.content = content;
        this.count = count;
    }
}
