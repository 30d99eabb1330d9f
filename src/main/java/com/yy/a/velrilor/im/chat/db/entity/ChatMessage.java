package com.yy.a.velrilor.im.chat.db.entity;

/**
 * The fields every stored group chat message has besides its table's own ones. msgKind is kept in
 * the `msgType` column and msgType in `mParam` (see GroupMessageDao).
 */
public class ChatMessage<T> {

    public String msgText;

    public int readType;

    public int sendType;

    public String nickName;

    public String senderIcon;

    public int msgKind;

    public String reverse1;

    public String reverse2;

    public String reverse3;

    public int msgStatus;

    public int msgType;

    public int contentType;
}
