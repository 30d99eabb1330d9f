/*
 * Declares the one-to-one chat callbacks as abstract methods tagged with @MessageId numbers. They
 * cover send results and timeouts, online and login-time message pulls, message revert, read
 * receipts, stranger and customer-service status, and voice-chat signalling. The constructor
 * passes null to the ImHandler constructor, and a subclass must implement all of them. Several
 * results come in pairs, where the second form changes only how read information is typed.
 */
package com.im.outlet.imchat;

import android.util.Pair;

import com.im.dispatch.ImHandler.MessageId;
import com.im.protocol.model.chat.HistoryChatMessage;
import com.im.protocol.model.chat.PeerChatMessages;
import com.im.protocol.model.chat.ReadSeqInfo;

import java.util.Collection;
import java.util.Map;

/**
 * IM聊天回调接口类，所有IM聊天模块接口回调定义
 */
public abstract class ImChatHandler extends com.im.dispatch.ImHandler{
protected ImChatHandler(){super(null);}

/**
 * Besides the result code, this reports sendTimeStamp and instantTimeStamp. ImChatHandlerVer2
 * declares id 41007 with only the first five parameters.
 */
@MessageId(value = 41007)
public abstract void onSendChatMsgRes(long fromImuid, long seqId, byte dataLink, int res, String peerImuid, long sendTimeStamp, long instantTimeStamp);

/**
 * Here fromImUid is a String while the other ids are long, as in the voice-chat receive callbacks
 * below.
 */
@MessageId(value = 43110)
public abstract void onImRecvPeerMsgReadInfo(String fromImUid, long revertImUid, long revertSeqId, long signUid, long appId, long sendTimestamp);

@MessageId(value = 41036)
public abstract void onImRevertImMsgRes(long revertImUid, long revertSeqId, long msgSeq, int res);

/**
 * chatMsgs holds one PeerChatMessages per Long key, alongside the two seq values newestSeq and
 * appMsgSeq.
 */
@MessageId(value = 41009)
public abstract void onPullImChatMsgRes(long newestSeq, long appMsgSeq, Map<Long, PeerChatMessages> chatMsgs);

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

@MessageId(value = 41021)
public abstract void onPullImChatAppMsgRes(long peerImUid, long appId, Map<Long, PeerChatMessages> chatMsgs);

/**
 * readInfo has the same Map<Long, Pair<Long, Long>> shape that ImChatMsgSender.uploadSeqReadInfo
 * accepts. Id 41023 below has identical parameters except that its readInfo values are
 * ReadSeqInfo.
 */
@MessageId(value = 41010)
public abstract void onPullLoginImChatMsgRes(long syncType, long localImUid, Map<Long, PeerChatMessages> chatMsgs, Map<Long, Pair<Long, Long>> readInfo);

@MessageId(value = 41023)
public abstract void onPullLoginImChatMsgResV2(long syncType, long localImUid, Map<Long, PeerChatMessages> chatMsgs, Map<Long, ReadSeqInfo> readInfo);

@MessageId(value = 41028)
public abstract void onImResetStrangerTextType(int limitType);

@MessageId(value = 42031)
public abstract void onMutualLoginSyncReadInfo(long localImuid, long appId);

/**
 * The app-message pair 41022 and 41024 differs in the same way as 41010 and 41023: one uses Pair
 * values and the other uses ReadSeqInfo values.
 */
@MessageId(value = 41022)
public abstract void onPullLoginImChatAppMsgRes(long syncType, long localImUid, Map<Long, PeerChatMessages> chatMsgs, Map<Long, Pair<Long, Long>> readInfo);

@MessageId(value = 41024)
public abstract void onPullLoginImChatAppMsgResV2(long syncType, long localImUid, Map<Long, PeerChatMessages> chatMsgs, Map<Long, ReadSeqInfo> readInfo);

/**
 * Unlike the map-based pull results, history arrives as a Collection of HistoryChatMessage for a
 * single peer, together with a result code.
 */
@MessageId(value = 41025)
public abstract void onPullImChatHistoryMsgRes(int res, long peerImUid, Collection<HistoryChatMessage> historyMsgs);

@MessageId(value = 41008)
public abstract void onNewMsgNotify(long peerImUid, long seqId);

@MessageId(value = 41020)
public abstract void onNewMsgAndReadInfoNotify(long peerImUid, long seqId, long readImUid, long readSeqId);

@MessageId(value = 41040)
public abstract void onImRevertImMsgNotify(long revertImUid, long revertSeqId, long msgSeq, int sid);

/**
 * This reports only a boolean success, while 43110 above carries the read details: sign uid, app
 * id and send timestamp.
 */
@MessageId(value = 43109)
public abstract void onImSendPeerMsgReadInfoRes(long peerImUid, long seqId, boolean success);

/**
 * Ids 43101 to 43104 each report a boolean success for the invite, ack, channel and quit steps
 * respectively, identified by peerImUid and seqId.
 */
@MessageId(value = 43101)
public abstract void onImVoiceChatInviteRes(long peerImUid, long seqId, boolean success);

@MessageId(value = 43102)
public abstract void onImVoiceChatAckInviteRes(long peerImUid, long seqId, boolean success);

@MessageId(value = 43103)
public abstract void onImVoiceChatSendChannelRes(long peerImUid, long seqId, boolean success);

@MessageId(value = 43104)
public abstract void onImVoiceChatQuitRes(long peerImUid, long seqId, boolean success);

/**
 * Ids 43105 to 43108 name the sender as a String fromImUid. Each adds one step-specific value
 * (accepted, channelId or reason), except the invite, which has none.
 */
@MessageId(value = 43105)
public abstract void onImVoiceChatRecvInvite(String fromImUid, long peerImUid, long seqId);

@MessageId(value = 43106)
public abstract void onImVoiceChatRecvAck(String fromImUid, long peerImUid, long seqId, boolean accepted);

@MessageId(value = 43107)
public abstract void onImVoiceChatRecvChannel(String fromImUid, long peerImUid, long seqId, long channelId);

@MessageId(value = 43108)
public abstract void onImVoiceChatRecvQuit(String fromImUid, long peerImUid, long seqId, long reason);
}
