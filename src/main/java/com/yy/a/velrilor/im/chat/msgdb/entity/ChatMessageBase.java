package com.yy.a.velrilor.im.chat.msgdb.entity;

/**
 * The columns every stored chat message has, ahead of the table's own ones.
 */
public class ChatMessageBase<T> {

    public String msgText;

    public int readType;

    public int sendType;

    public String nickName;

    public String senderIcon;

    public int msgType;

    public String reverse1;

    public String reverse2;

    public String reverse3;

    public int msgStatus;
}
