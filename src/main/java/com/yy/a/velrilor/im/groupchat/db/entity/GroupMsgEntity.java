/*
 * Room table of group chat lines with one row per msgKey. The key starts as an empty string so the
 * non-null primary key holds before a real key is assigned.
 */
package com.yy.a.velrilor.im.groupchat.db.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.yy.a.velrilor.im.chat.db.entity.ChatMessage;

@Entity
public class GroupMsgEntity extends ChatMessage<GroupMsgEntity> {
    public long groupId;

    public long seq;

    public long fromUid;

    @NonNull
    @PrimaryKey
    public String msgKey = "";

    public long serverSeq;

    public long sendTime;

    public int status;

    public int version;

    public String content;

    public long flag;

    public int extra;
}
