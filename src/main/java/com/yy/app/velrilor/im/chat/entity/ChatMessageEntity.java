/*
 * Holds one stored message row as public fields; until set, uidExt is 0, extraType is -1 and
 * isRead is false.
 */
package com.yy.app.velrilor.im.chat.entity;

import androidx.room.Entity;

/**
 * Room entity for a stored system message.
 */
@Entity
public class ChatMessageEntity {
    public int type;
    public long uid;
    public long uidExt = 0L;
    public int extraType = -1;
    public String msgTxt;
    public boolean isRead = false;
    public long timeStamp;
    public String dataTxt;
    public int dataInt;
    public int gid;
    public int fid;
    public int inviteAddGroupCheckSum;
    public int inviteAddGroupType;
}
