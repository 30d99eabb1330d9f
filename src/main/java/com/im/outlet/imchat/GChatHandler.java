/*
 * Declares the group-chat callbacks as abstract methods, each tagged with a @MessageId number.
 * They cover results and timeouts for sent messages, incoming messages, multi-login sync, unread
 * and history fetches, read counts, authorization, bans and message revert. The constructor passes
 * null to the ImHandler constructor, and a concrete subclass must implement every method.
 */
package com.im.outlet.imchat;

import com.im.dispatch.ImHandler.MessageId;
import com.im.protocol.model.chat.GroupMessage;
import com.im.protocol.model.chat.GroupReadCount;
import com.im.protocol.model.chat.GroupReadInfo;
import com.im.protocol.model.chat.SyncGroupMessage;

import java.util.ArrayList;
import java.util.Map;

public abstract class GChatHandler extends com.im.dispatch.ImHandler{
protected GChatHandler(){super(null);}

/**
 * There are two sync forms: 41038 below inserts an int appid before seqId and otherwise has the
 * same parameters.
 */
@MessageId(value = 41003)
public abstract void onGChatMutalLoginSyncMsg(int spid, int subSid, int resource, long seqId, SyncGroupMessage chatMsg);

@MessageId(value = 41038)
public abstract void onGChatMutalLoginSyncMsg2(int spid, int subSid, int resource, int appid, long seqId, SyncGroupMessage chatMsg);

@MessageId(value = 41039)
public abstract void onRecvGChatMsg2(long fromId, int fromTerminal, int appId, int topSid, int subSid, long seqId, String gcCookie, String msg, int msgType, Map<Integer,String> extraInfo);

@MessageId(value = 41004)
public abstract void onSendGChatMsgRes(int res, int topSid, long seqId, int subSid, long instantTimeStamp);

@MessageId(value = 41005)
public abstract void onSendGChatMsgTimeout(int topSid, int subSid, long seqId);

/**
 * The 41039 form above has the same parameters plus a trailing Map<Integer,String> extraInfo.
 */
@MessageId(value = 41006)
public abstract void onRecvGChatMsg(long fromId, int fromTerminal, int appId, int topSid, int subSid, long seqId, String gcCookie, String msg, int msgType);

/**
 * The unread count (41011) and the unread messages themselves (41012) come as separate callbacks,
 * and each carries an int seqId rather than a long one.
 */
@MessageId(value = 41011)
public abstract void onGetGrpChatUnreadMsgCntByTimestampRes(int res, int seqId, int size, int totalSize, int rstSize);

@MessageId(value = 41012)
public abstract void onGetGrpChatUnreadMsgByTimestampRes(int res, int seqId, int size, ArrayList<GroupMessage> rstMsgList);

@MessageId(value = 41013)
public abstract void onGrpChatMsgPopInfoRes(int reqSeqId, int isPopBox, int linkType, int linkId);

@MessageId(value = 41014)
public abstract void onCheckTokenRes(int res);

@MessageId(value = 41015)
public abstract void onGetAllGroupMsgReadCntRes(Map<Integer, GroupReadCount> gseqReadCntMap);

@MessageId(value = 41016)
public abstract void onGChatMsgAuthRes(int authRes, int groupId, int cookieBegin, int cookieEnd);

@MessageId(value = 41019)
public abstract void onMutalLoginSyncGChatReadInfo(int ackType, ArrayList<GroupReadInfo> readInfoList);

/**
 * History results name both topSid and subSid, unlike the unread result at 41012.
 */
@MessageId(value = 41035)
public abstract void onGetGrpChatHistoryMsgRes(int res, int topSid, int subSid, int seqId, ArrayList<GroupMessage> rstMsgList);

@MessageId(value = 41017)
public abstract void onGChatMsgBanRes(int disableChat, int groudId, int billId);

/**
 * Revert has a Res form here and a Notify form at 41041, and both carry isImMsg.
 */
@MessageId(value = 41037)
public abstract void onImRevertGrpMsgRes(long seqId, int isSelf, int isImMsg, long revertUid, int result);

@MessageId(value = 41041)
public abstract void onImRevertGrpMsgNotify(long msgId, int isImMsg, int revertGrpId, long revertImUid, int sid);
}
