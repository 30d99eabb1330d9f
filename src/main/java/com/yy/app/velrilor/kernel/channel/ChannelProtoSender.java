/*
 * Static helpers that build outlet packets for channel operations and send them. Most go over the
 * session connection from IProtoMgr; chat text and the subscription go over the service
 * connection. Many packets carry the current time in millis as their source string, while a few
 * carry a fixed tag or payload text instead. No state is kept, and each call fetches the
 * connection from IProtoMgr.instance() afresh. onJoinChannelResult chains several of these sends
 * after a successful join, and dispatchCallback hands the session to an event bus.
 */
package com.yy.app.velrilor.kernel.channel;

import com.yy.a.velrilor.basesdk.channel.ChannelPayload;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.mobile.MessageHandler;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.OutletPackets;
import com.bratevik.outlet.SessionApi;
import com.bratevik.outlet.SvcRequest;

import java.util.List;

/**
 * describe:封装向服务器发包的逻辑
 */
public class ChannelProtoSender {

    /**
     * stype and value go into the packet's first and second fields, addressed to topid.
     */
    static void sendSetChannelState(int stype, long value, long topid) {
        OutletPackets.ConfigIntPacket packet = new OutletPackets.ConfigIntPacket(topid);
        packet.first = stype;
        packet.second = value;
        IProtoMgr.instance().getSess().sendPacket(packet);
    }

    /**
     * 发送聊天消息
     *
     * @param text 不为空
     */
    static int sendMessage(long sendChannelId, long sendSubChannelId, String text, String prop) {
        // Returns -1 when CollectionUtils reports the text empty; otherwise returns 0 whatever the
        // send code, which is only logged.
        if (CollectionUtils.isEmpty(text)) return -1;
        // Sent over the service connection rather than the session one most methods here use; prop
        // becomes the request's source.
        SvcRequest.ChannelTextRequest sendMsg = new SvcRequest.ChannelTextRequest(31, sendChannelId, sendSubChannelId, 0, text);
        sendMsg.setSource(prop);

        int code = IProtoMgr.instance().getSvc().sendPacket(sendMsg);
        Logger.info("ChannelCore", "sendMessage error code: " + code);
        return 0;
    }

    /**
     * 根据uid查询userinfo
     */
    static void sendUserInfoQuery(long uid, long channelSid) {
        OutletPackets.IdPacket packet = new OutletPackets.IdPacket(channelSid, uid);
        packet.setSource(String.valueOf(System.currentTimeMillis()));
        IProtoMgr.instance().getSess().sendPacket(packet);
    }

    /**
     * 清除频道公告
     */
    static void clearChannelNotice(long channelSid, long topSid) {
        // Clearing means sending a notice whose content is empty.
        sendChannelNotice(channelSid, topSid, "");
    }

    /**
     * 查询用户聊天权限
     */
    static void sendUserChatPermissionQuery(long topId, long uid, long channelSid) {
        OutletPackets.LongPairPacket packet = new OutletPackets.LongPairPacket(topId, uid, channelSid);
        packet.setSource("queryUserChatPermission");
        IProtoMgr.instance().getSess().sendPacket(packet);
    }


    /**
     * 查询禁麦状态
     */
    static void sendEnableMicQuery(long channelSid) {
        OutletPackets.SingleIntPacket0 packet = new OutletPackets.SingleIntPacket0(channelSid);
        packet.setSource("doEnMicQ");
        IProtoMgr.instance().getSess().sendPacket(packet);
    }

    static void queryChannelRoles(long channelSid) {
        OutletPackets.SingleIntPacket1 packet = new OutletPackets.SingleIntPacket1(channelSid);
        packet.setSource(String.valueOf(System.currentTimeMillis()));
        IProtoMgr.instance().getSess().sendPacket(packet);
    }


    static void queryChannelInfo(long subChannelSid) {
        OutletPackets.EmptyPacket19 packet = new OutletPackets.EmptyPacket19(subChannelSid);
        packet.setSource(String.valueOf(System.currentTimeMillis()));
        IProtoMgr.instance().getSess().sendPacket(packet);
    }


    /**
     * 发送频道通知
     */
    static void sendChannelNotice(long channelSid, long topChannelSid, String content) {
        // The top channel id is wrapped in a one-element array, and the notice text travels in the
        // source field.
        long[] gids = new long[1];
        gids[0] = topChannelSid;
        OutletPackets.LongArrayFlagPacket longArrayFlagPacket = new OutletPackets.LongArrayFlagPacket(channelSid, gids, true);
        longArrayFlagPacket.setSource(content);
        IProtoMgr.instance().getSess().sendPacket(longArrayFlagPacket);
    }


    static void sendChannelData(long channelSid, long subChannelSid, byte[] voiceLevel) {
        OutletPackets.IdBytesPacket packet = new OutletPackets.IdBytesPacket(channelSid, subChannelSid, voiceLevel);
        packet.setSource(String.valueOf(System.currentTimeMillis()));
        IProtoMgr.instance().getSess().sendPacket(packet);
    }

    /**
     * 查询用户信息
     */
    static void queryUserInfos(List<Long> uids) {
        // Starts as an empty array, so a failed conversion still sends a request, just with no
        // ids.
        long[] reqIds = new long[0];
        try {
            reqIds = CollectionUtils.toLongArray(uids);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OutletPackets.LongArrayPacket packet = new OutletPackets.LongArrayPacket();
        // The session id from the same connection is used as the sequence.
        packet.setSequence(IProtoMgr.instance().getSess().getSid());
        packet.values = reqIds;
        packet.setSource(String.valueOf(System.currentTimeMillis()));
        IProtoMgr.instance().getSess().sendPacket(packet);
    }

    static void sendChannelSetting(long uid, long purposeSid, int streamSetting, int
            osTypeSetting) {
        OutletPackets.TripleValuePacket packet = new OutletPackets.TripleValuePacket(purposeSid, streamSetting, osTypeSetting);
        // The uid goes into the sequence field here, not the packet's constructor.
        packet.setSequence(uid);
        packet.setSource(String.valueOf(System.currentTimeMillis()));
        IProtoMgr.instance().getSess().sendPacket(packet);
    }

    /**
     * 判断网关是否连接
     */
    static boolean isSessionConnected(){
        // Reads straight from the current session object; nothing is cached here.
        return IProtoMgr.instance().getSess().isConnected();
    }

    /**
     * 得到网关uid
     */
    static long getSessionUid(){
        return IProtoMgr.instance().getSess().getUid();
    }

    static long getSessionId(){
        return IProtoMgr.instance().getSess().getSid();
    }

    /**
     * 通过网关发送频道文本
     */
    static void sendChannelText(long sendChannelId, long sendSubChannelId, ChannelPayload payload,
                                String text){
        SessionApi apiInstance = IProtoMgr.instance().getSess();
        // Skips silently when no session object exists; the text is encoded with the platform
        // default charset.
        if(null != apiInstance){
            apiInstance.pushData(sendChannelId,sendSubChannelId,payload.toSparseArray(),
                    text.getBytes());
        }
    }

    /**
     * 加入频道成功（code为200）后发送的请求
     */
    static void onJoinChannelResult(boolean isConnected, int code, long uid, long channelId){
        // Does nothing unless connected and code is 200. Then it sends, in order: a subscribe
        // request over the service connection, two session packets, a notice clear with empty
        // content, two more session packets, and finally queryChannelInfo.
        if (isConnected) {
            if (code == 200) {
                int[] lifeCycleIds = new int[]{31};
                SvcRequest.SubscribeRequest subscribePacket = new SvcRequest.SubscribeRequest(lifeCycleIds);
                subscribePacket.setSource(String.valueOf(System.currentTimeMillis()));
                IProtoMgr.instance().getSvc().sendPacket(subscribePacket);

                OutletPackets.BoolIntPacket card = new OutletPackets.BoolIntPacket(uid, true, 3);
                card.setSource(String.valueOf(System.currentTimeMillis()));
                IProtoMgr.instance().getSess().sendPacket(card);

                OutletPackets.EmptyPacket15 emptyPacket15 = new OutletPackets.EmptyPacket15(uid);
                emptyPacket15.setSource(String.valueOf(System.currentTimeMillis()));
                IProtoMgr.instance().getSess().sendPacket(emptyPacket15);

                //清除公告
                sendChannelNotice(uid, channelId, "");

                OutletPackets.IdPacket7 idPacket7 = new OutletPackets.IdPacket7(uid, uid);
                idPacket7.setSource(String.valueOf(System.currentTimeMillis()));

                IProtoMgr.instance().getSess().sendPacket(idPacket7);

                OutletPackets.DefaultIntPacket defaultIntPacket = new OutletPackets.DefaultIntPacket(uid);
                defaultIntPacket.setSource(String.valueOf(System.currentTimeMillis()));
                IProtoMgr.instance().getSess().sendPacket(defaultIntPacket);

                queryChannelInfo(uid);

            }
        }
    }

    static void dispatchCallback(ComponentHost componentHost, MessageHandler callback) {
        // Looks up component id 3 as an EventBus; when none is found the callback is not
        // dispatched.
        EventBus bus = componentHost.getComponentById(3, EventBus.class);
        if (bus != null) {
            bus.send(IProtoMgr.instance().getSess(), callback);
        }
    }
}
