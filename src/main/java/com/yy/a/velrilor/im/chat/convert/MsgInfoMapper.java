/*
 * Converts one-to-one chat messages between the Im1v1MsgInfo bean and the MsgEntity database row,
 * singly or as lists. The list forms call the single forms for each element and keep the input
 * order. Both directions copy the same twelve fields; globSeqIdEx, readType and msgType are not
 * among them, so those values do not pass through these methods.
 */
package com.yy.a.velrilor.im.chat.convert;

import com.yy.a.velrilor.basesdk.im.chat.bean.Im1v1MsgInfo;
import com.yy.a.velrilor.im.chat.msgdb.entity.MsgEntity;

import java.util.ArrayList;
import java.util.List;

public class MsgInfoMapper {

    public static MsgEntity toMsgEntity(Im1v1MsgInfo msgInfo) {
        MsgEntity msgEntity = new MsgEntity();
        msgEntity.seqId = msgInfo.seqId;
        msgEntity.globSeqid = msgInfo.globSeqid;
        msgEntity.sendUid = msgInfo.sendUid;
        msgEntity.peerUid = msgInfo.peerUid;
        msgEntity.msgText = msgInfo.msgText;
        msgEntity.timeStamp = msgInfo.timeStamp;
        msgEntity.isSend = msgInfo.isSend;
        msgEntity.clientGuid = msgInfo.clientGuid;
        msgEntity.mParam = msgInfo.mParam;
        msgEntity.sendType = msgInfo.sendType;
        msgEntity.nickName = msgInfo.nickName;
        msgEntity.msgStatus = msgInfo.msgStatus;
        return msgEntity;
    }

    /**
     * Builds a new ArrayList, so an empty input gives an empty list, while a null list or a null
     * element throws NullPointerException.
     */
    public static List<MsgEntity> toMsgEntityList(List<Im1v1MsgInfo> msgInfoList) {
        List<MsgEntity> msgEntityList = new ArrayList<>();
        for (Im1v1MsgInfo msgInfo : msgInfoList) {
            msgEntityList.add(toMsgEntity(msgInfo));
        }
        return msgEntityList;
    }

    public static Im1v1MsgInfo toMsgInfo(MsgEntity msgEntity) {
        Im1v1MsgInfo msgInfo = new Im1v1MsgInfo();
        msgInfo.seqId = msgEntity.seqId;
        msgInfo.globSeqid = msgEntity.globSeqid;
        msgInfo.sendUid = msgEntity.sendUid;
        msgInfo.peerUid = msgEntity.peerUid;
        msgInfo.msgText = msgEntity.msgText;
        msgInfo.timeStamp = msgEntity.timeStamp;
        msgInfo.isSend = msgEntity.isSend;
        msgInfo.clientGuid = msgEntity.clientGuid;
        msgInfo.mParam = msgEntity.mParam;
        msgInfo.sendType = msgEntity.sendType;
        msgInfo.nickName = msgEntity.nickName;
        msgInfo.msgStatus = msgEntity.msgStatus;
        return msgInfo;
    }

    /**
     * Same contract as toMsgEntityList in the other direction: a new list in the same order, with
     * an empty result for empty input.
     */
    public static List<Im1v1MsgInfo> toMsgInfoList(List<MsgEntity> msgEntityList) {
        List<Im1v1MsgInfo> msgInfoList = new ArrayList<>();
        for (MsgEntity msgEntity : msgEntityList) {
            msgInfoList.add(toMsgInfo(msgEntity));
        }
        return msgInfoList;
    }
}
