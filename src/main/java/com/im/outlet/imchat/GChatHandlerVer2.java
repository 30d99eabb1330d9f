/*
 * Declares a reduced set of group-chat callbacks as abstract methods tagged with @MessageId
 * numbers. Apart from 80004, every id here also appears in GChatHandler with an identical
 * signature. This set keeps the extended 41038 sync form and the 41039 receive form. It leaves out
 * the older 41003 sync and 41006 receive forms, along with the unread-count, pop-info, token and
 * read-count results.
 */
package com.im.outlet.imchat;

import com.im.dispatch.ImHandler.MessageId;
import com.im.protocol.model.chat.GroupMessage;
import com.im.protocol.model.chat.GroupReadInfo;
import com.im.protocol.model.chat.SyncGroupMessage;

import java.util.ArrayList;
import java.util.Map;

public abstract class GChatHandlerVer2 extends com.im.dispatch.ImHandler{
protected GChatHandlerVer2(){super(null);}

@MessageId(value = 41038)
public abstract void onGChatMutalLoginSyncMsg2(int spid, int subSid, int resource, int appid, long seqId, SyncGroupMessage chatMsg);

/**
 * This is the only id not declared in GChatHandler. It shares its leading spid, subSid, resource
 * and seqId fields with the 41038 sync callback, but has no appid and no message.
 */
@MessageId(value = 80004)
public abstract void onImUnReadMsgNotify(int spid, int subSid, int resource, long seqId);

@MessageId(value = 41039)
public abstract void onRecvGChatMsg2(long fromId, int fromTerminal, int appId, int topSid, int subSid, long seqId, String gcCookie, String msg, int msgType, Map<Integer,String> extraInfo);

@MessageId(value = 41004)
public abstract void onSendGChatMsgRes(int res, int topSid, long seqId, int subSid, long instantTimeStamp);

@MessageId(value = 41005)
public abstract void onSendGChatMsgTimeout(int topSid, int subSid, long seqId);

@MessageId(value = 41012)
public abstract void onGetGrpChatUnreadMsgByTimestampRes(int res, int seqId, int size, ArrayList<GroupMessage> rstMsgList);

@MessageId(value = 41016)
public abstract void onGChatMsgAuthRes(int authRes, int groupId, int cookieBegin, int cookieEnd);

@MessageId(value = 41019)
public abstract void onMutalLoginSyncGChatReadInfo(int ackType, ArrayList<GroupReadInfo> readInfoList);

@MessageId(value = 41035)
public abstract void onGetGrpChatHistoryMsgRes(int res, int topSid, int subSid, int seqId, ArrayList<GroupMessage> rstMsgList);

@MessageId(value = 41017)
public abstract void onGChatMsgBanRes(int disableChat, int groudId, int billId);

@MessageId(value = 41037)
public abstract void onImRevertGrpMsgRes(long seqId, int isSelf, int isImMsg, long revertUid, int result);

@MessageId(value = 41041)
public abstract void onImRevertGrpMsgNotify(long msgId, int isImMsg, int revertGrpId, long revertImUid, int sid);
}
