/*
 * Sends PK in-channel requests over the host's ServiceConnector. Each PkEventListener method
 * builds one request, serializes it with toBytes and sends it with PkAppIds.getAppIdA. All methods
 * except onPkStart address the packet with the current channel id and sid through sendPacket.
 * onHostAttached must supply pkService first; before that, every method sends nothing.
 */
package com.yy.a.velrilor.pk.seat;

import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.a.velrilor.basesdk.pk.PkAppIds;
import com.yy.a.velrilor.basesdk.pk.PkEventListener;
import com.yy.a.velrilor.basesdk.service.ServiceConnector;
import com.yy.a.velrilor.pk.anchor.PcsChatMessageReq;
import com.yy.a.velrilor.pk.anchor.PcsRequest161;
import com.yy.a.velrilor.pk.anchor.IntValueReq;
import com.yy.a.velrilor.pk.anchor.UidValueReq;
import com.yy.a.velrilor.pk.anchor.UidRequest;
import com.yy.a.velrilor.pk.anchor.UidPairRequest;

/**
 * 该类负责发送Pk频道内的相关请求
 */
public class SeatModule extends ComponentManager implements ComponentHandler, PkEventListener {
    /**
     * Assigned in onHostAttached and read only after a pkService check has passed.
     */
    private ChannelService channelInfo;
    private ServiceConnector pkService;

    /**
     * Public no-argument form; it delegates with a null parent.
     */
    public SeatModule() {
        this(null);
    }

    /**
     * Package-private so that SeatModuleFactory can create the module with a parent.
     */
    SeatModule(Component parent) {
        super(parent);
        // Runs after super(parent), so each instance registers its classes once, at construction
        // time.
        registerModules();
    }

    private void registerModules() {
        registerComponentClass(Component.class);
        registerComponentClass(PkEventListener.class);
        registerComponentClass(ComponentHandler.class);
    }

    /**
     * 发送Pk文字消息
     *
     * @param hostUid  消息对应的主播ID
     * @param sex      性别
     * @param chatText 消息
     */
    @Override
    public void onPkMessage(long hostUid, int sex, String chatText) {
        // The request is built before the connector check, so it is created even when nothing is
        // sent.
        PcsChatMessageReq req = new PcsChatMessageReq(hostUid, sex, chatText);
        if (pkService != null) {
            pkService.sendPacket(PkAppIds.getAppIdA(), channelInfo.getChannelId(), channelInfo.getSid(), req.toBytes());
        }
    }

    @Override
    public void onPkStatus(int status) {
        // Like onPkMessage, this builds the request before checking the connector.
        IntValueReq req = new IntValueReq(status);
        if (pkService != null) {
            pkService.sendPacket(PkAppIds.getAppIdA(), channelInfo.getChannelId(), channelInfo.getSid(), req.toBytes());
        }
    }


    /**
     * 发送开始PK信息
     */
    @Override
    public void onPkStart() {
        PcsRequest161 pkReq = new PcsRequest161();
        if (pkService != null) {
            // sendData takes only the app id and the bytes, so this path never reads channelInfo.
            pkService.sendData(PkAppIds.getAppIdA(), pkReq.toBytes());
        }
    }

    /**
     * 发送主播ID
     *
     * @param uid 主播ID
     */
    @Override
    public void onPkAnchor(long uid) {
        if (pkService == null) {
            return;
        }
        UidRequest req = new UidRequest(uid);
        // Returns early when there is no connector, so no request is built in that case.
        pkService.sendPacket(PkAppIds.getAppIdA(), channelInfo.getChannelId(), channelInfo.getSid(), req.toBytes());
    }

    /**
     * 【主播->服务器】发送主播积分
     *
     * @param uid   主播ID
     * @param score 积分
     */
    @Override
    public void onPkScore(long uid, int score) {
        if (pkService == null) {
            return;
        }
        // The score goes into the request body together with the anchor id.
        UidValueReq req = new UidValueReq(uid, score);
        pkService.sendPacket(PkAppIds.getAppIdA(), channelInfo.getChannelId(), channelInfo.getSid(), req.toBytes());
    }

    /**
     * 【主播->服务器】发送主播ID与对方ID
     *
     * @param uid    主播ID
     * @param couple 对方ID
     */
    @Override
    public void onPkPair(long uid, long couple) {
        if (pkService == null) {
            return;
        }
        // Both ids go into one request, in the order uid then couple.
        UidPairRequest req = new UidPairRequest(uid, couple);
        pkService.sendPacket(PkAppIds.getAppIdA(), channelInfo.getChannelId(), channelInfo.getSid(), req.toBytes());
    }

    @Override
    public void onHostAttached(ComponentHost host, int id) {
        // Both services are looked up with the same id. If pkService comes back null, every method
        // above becomes a no-op.
        channelInfo = host.getComponentById(2, ChannelService.class);
        pkService = host.getComponentById(2, ServiceConnector.class);
    }
}
