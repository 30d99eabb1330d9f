package com.im.outlet.imchat;

import com.im.util.UidUtils;

import com.im.e.b.packets.Packets.GroupChatCheckReq;
import com.im.e.b.packets.Packets.GroupChatSeqReq;
import com.im.e.b.packets.Packets.GroupChatStatusReq;
import com.im.e.b.packets.Packets.SendGroupChatMsgReq;

/**
 * 群聊模块网络发送函数
 */
public class GChatMsgSender {

    /**
     * 发送群聊消息
     * @param gcType 群类型
     * @param gcId 群ID
     * @param seqId 消息序列号
     * @param msg 消息内容
     * @param gcCookie 群聊的Cookie值
     * @param msgType 消息类型
     * @param txExtra 额外数据，当前未使用
     */
    public static void sendGrpChatMsg(int gcType,int gcId,long seqId, String msg,String gcCookie,int msgType, String txExtra){
		// seqId must lie between 0 and UidUtils.maxValue() before it is narrowed to int. Anything
		// outside that range is logged and nothing is sent.
		if (seqId < 0 || seqId > UidUtils.maxValue()){
			com.duowan.mobile.utils.LogUtil.error("ImModule","sendGrpChatMsg: seqId=%d invalid",seqId);
			return ;
		}
		// The limit is 7 * 1024 = 7168 String chars. A longer msg is dropped, and a null msg
		// passes the check.
		if (msg != null && msg.length() > 7 * 1024){
			com.duowan.mobile.utils.LogUtil.error("ImModule","sendGrpChatMsg: msg.lengh = %d",msg.length());
			return;
		}
		// The narrowing happens only after both checks have passed.
		int clientSeq = UidUtils.toInt(seqId);
        SendGroupChatMsgReq grtChat = new SendGroupChatMsgReq(gcType, gcId, clientSeq, msg, gcCookie, msgType,null);
        com.im.outlet.ImOutlet.getInstance().getChannel().send(grtChat);

    }

    /**
     * 请求最新的群聊消息的seqid
     * @param imUidSeq 登陆用户信息
     */
    public static void sendGrpChatSeqReq(int imUidSeq){
        // imUidSeq is already an int, so no range check is done.
        GroupChatSeqReq grtChatSeqReq = new GroupChatSeqReq(imUidSeq);
        com.im.outlet.ImOutlet.getInstance().getChannel().send(grtChatSeqReq);
    }

    /**
     * 发送群聊检查请求
     */
    public static void sendGrpChatCheckReq(){
        GroupChatCheckReq grtChatCheckReq = new GroupChatCheckReq();
        com.im.outlet.ImOutlet.getInstance().getChannel().send(grtChatCheckReq);
    }

    /**
     * 群聊状态变化上报服务器
     * @param imUidSeq 信息序列号
     * @param gcType 群组类型
     * @param gcId 群组ID
     * @param chatStateSize 聊天状态数量
     * @param lastChatState 最后一次更新的聊天状态
     */
    public static void sendGrpChatStatusReq(int imUidSeq,int gcType,int gcId, int chatStateSize, int lastChatState) {

        GroupChatStatusReq statusReq = new GroupChatStatusReq(imUidSeq, gcType, gcId, chatStateSize, lastChatState);
        com.im.outlet.ImOutlet.getInstance().getChannel().send(statusReq);
    }

}
