/*
 * Room entity for a stored one-to-one chat message, adding sender, receiver, sequence and flag
 * fields to those it inherits from ChatMessageBase.
 */
package com.yy.a.velrilor.im.chat.msgdb.entity;

import androidx.room.Entity;

@Entity
public class MsgEntity extends ChatMessageBase<MsgEntity> {

    public long sendUid;//发送者Uid

    public long seqId;

    public long timeStamp;

    public boolean isSend;//是否自己发送的消息

    public long clientGuid;//客户端消息ID

    public long globSeqid;//全局序号1

    public long globSeqIdEx;//全局序号2

    public int mParam;

    public long peerUid;//对方Uid

}
