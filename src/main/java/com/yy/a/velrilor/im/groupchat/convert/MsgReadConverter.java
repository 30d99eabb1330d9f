/*
 * Turns an SDK ImGroupMsgReadInfo into a GroupReadInfoEntity for the group_msg_read table. Each
 * entity field takes the info field whose name matches the column MsgReadDaoImpl writes it to, for
 * example readTime comes from mgId and is stored in column mgId.
 */
package com.yy.a.velrilor.im.groupchat.convert;

import com.yy.app.velrilor.basesdk.im.groupchat.bean.ImGroupMsgReadInfo;
import com.yy.a.velrilor.im.groupchat.db.entity.GroupReadInfoEntity;

public class MsgReadConverter {
    public static GroupReadInfoEntity toMsgRead(ImGroupMsgReadInfo msgReadInfo) {
        GroupReadInfoEntity msgr = new GroupReadInfoEntity();
        msgr.groupId = msgReadInfo.loginUid;
        msgr.msgId = msgReadInfo.mfId;
        msgr.readTime = msgReadInfo.mgId;
        msgr.readState = msgReadInfo.mSumMsgNum;
        msgr.version = msgReadInfo.mUpdateTime;

        return msgr;
    }
}
