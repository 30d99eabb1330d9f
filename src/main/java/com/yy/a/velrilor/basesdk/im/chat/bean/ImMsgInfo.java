/*
 * Base for chat message records, holding the text, sender display data, read and send types,
 * status and spare string fields shared by every message kind, plus the int codes and SQL column
 * names used with them. The numeric codes fall into groups by high digit: 0x10 read states, 0x20
 * send states, 0x30 lifecycle states and 0x100 raw content types. Subclasses supply seq id,
 * sender, timestamp and direction, and call update() to copy the shared fields.
 */
package com.yy.a.velrilor.basesdk.im.chat.bean;

import java.io.Serializable;

/**
 * T names the concrete message type, so a subclass such as Im1v1MsgInfo receives its own type in
 * update().
 */
public abstract class  ImMsgInfo<T extends ImMsgInfo> implements Serializable {
    /** 读消息类型：未读*/
    public static final int NOT_READ = 0x10;

    /** 已读类型*/
    public static final int READ = 0x11;

    /** 语音类型已读*/
    public static final int VOICE_READ = 0x12;

    /** 消息已创建，但未被操作*/
    public static final int CREATE = 0x30;

    /** 消息已删除*/
    public static final int DELETE = 0x31;

    /** 消息未发送到server*/
    public static final int NOT_SENDED = 0x20;

    /** 消息已发送到server*/
    public static final int SENDED = 0x21;

    /** 消息发送到server中*/
    public static final int SENDING = 0x22;

    /** text类型消息*/
    public static final int TEXT_RAW_TYPE = 0x100;

    /** 图片类型消息*/
    public static final int IMAGE_RAW_TYPE = 0x101;

    /** 语音类型消息*/
    public static final int VOICE_RAW_TYPE = 0x102;

    public int msgRawType;

    public boolean isSendToServer;

    public String senderIcon;
    public String nickName;

    public boolean isopen;
    public String reverse1;
    public String reverse2;
    public String reverse3;


    public String msgText;
    public int readType;
    public int sendType;
    public boolean animated;

    public int msgType;

    /** sql column name:msg_type 消息类型*/
    public static final String MSG_TYPE = "msg_type";
    /** sql column name:msg_status*/
    public static final String MSG_STATUS = "msg_status";

    public static final String LOCAL_SEQ_ID_COLUMN_NAME= "local_seq_id";
    public static final String SENDER_ICON_COLUMN_NAME = "sender_icon";
    public static final String SEND_UID_COLUMN_NAME = "sendUid";
    public static final String READ_STATE_COLUMN_NAME = "read_state";
    public static final String SEND_STATE_COLUMN_NAME = "send_state";
    public static final String MSG_SEND_TIMESTAMP = "msg_send_timestamp";


    /**
     * A freshly built message starts in the CREATE state (0x30) until something changes msgStatus.
     */
    public int msgStatus = CREATE;

    public abstract long getSeqId();

    public abstract long getSendUid();

    public abstract long getTimeStamp();

    public abstract boolean isSendByMe(long myUid);

    public abstract void setTimeStamp(long timeStamp);

    /**
     * Copies only text, readType, sendType, nickname, icon, msgType and the three reverse fields
     * from info; msgRawType, msgStatus, isSendToServer, isopen and animated keep their current
     * values, and a null info leaves everything unchanged.
     */
    public void update(T info){
        if(info == null){
            return;
        }

        this.msgText = info.msgText;
        this.readType = info.readType;
        this.sendType = info.sendType;

        this.nickName = info.nickName;
        this.senderIcon = info.senderIcon;

        this.msgType = info.msgType;

        this.reverse1 = info.reverse1;
        this.reverse2 = info.reverse2;
        this.reverse3 = info.reverse3;

    }
}
