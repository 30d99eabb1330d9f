/*
 * Declares a smaller set of one-to-one chat callbacks as abstract methods tagged with @MessageId
 * numbers. Several reuse an id from ImChatHandler under a different name or with fewer parameters,
 * and 80003 adds an unread-message notify that ImChatHandler lacks.
 */
package com.im.outlet.imchat;

import android.util.Pair;

import com.im.dispatch.ImHandler.MessageId;
import com.im.protocol.model.chat.ChatMessage;
import com.im.protocol.model.chat.PeerChatMessages;

import java.util.Map;

public abstract class ImChatHandlerVer2 extends com.im.dispatch.ImHandler{
protected ImChatHandlerVer2(){super(null);}

/**
 * This uses the same id as ImChatHandler.onSendChatMsgRes, but without sendTimeStamp and
 * instantTimeStamp.
 */
@MessageId(value = 41007)
public abstract void onSendChatMsgRes(long fromImuid, long seqId, byte dataLink, int res, String peerImuid);

@MessageId(value = 41036)
public abstract void onImRevertImMsgRes(long revertImUid, long revertSeqId, long msgSeq, int res);

/**
 * This is the only id here that ImChatHandler does not declare. An int length is passed alongside
 * a single ChatMessage.
 */
@MessageId(value = 80003)
public abstract void onImUnReadMsgNotify(long localImUid,int length, ChatMessage chatMsg);

/**
 * For id 41009 this form keeps only the message map and drops the newestSeq and appMsgSeq that
 * ImChatHandler delivers with it.
 */
@MessageId(value = 41009)
public abstract void onReceiveOnlineImChatMsgRes(Map<Long, PeerChatMessages> chatMsgs);

@MessageId(value = 41029)
public abstract void onImAnalyzerMsgAlert(byte alertType, long fromImUid, long toImUid, long seqId, int res, String alertMsg, long sendTimestamp, long instantTimestamp);

@MessageId(value = 41027)
public abstract void onImChatStrangerTextType(Map<Long, Byte> strangerTextTypes);

@MessageId(value = 41031)
public abstract void onImMsgVerifyCaRes(long peerImUid, int res, Map<Integer, String> localAgents);

@MessageId(value = 41033)
public abstract void onImAppForwardStatus(long peerImUid, long appId, int forward);

@MessageId(value = 41034)
public abstract void onImGetKeFuStatusRes(long peerImUid, long appId, int status, Map<Integer, String> agents);

@MessageId(value = 41018)
public abstract void onSendImChatTimeout(long localImUid,long fromImUid, long seqId);

/**
 * For id 41010 this form drops syncType and localImUid but keeps readInfo with Pair<Long, Long>
 * values.
 */
@MessageId(value = 41010)
public abstract void onReceiveOfflineImChatMsgRes(Map<Long, PeerChatMessages> chatMsgs, Map<Long, Pair<Long, Long>> readInfo);

@MessageId(value = 41028)
public abstract void onImResetStrangerTextType(int limitType);

@MessageId(value = 42031)
public abstract void onMutualLoginSyncReadInfo(long localImuid, long appId);

@MessageId(value = 41040)
public abstract void onImRevertImMsgNotify(long revertImUid, long revertSeqId, long msgSeq, int sid);
}
