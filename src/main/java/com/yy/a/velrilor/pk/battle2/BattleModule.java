/*
 * Sends PK battle requests over the host's ServiceConnector. Each PkSyncCallback method builds one
 * request object, serializes it with toBytes and sends it with PkAppIds.getAppIdA plus the current
 * channel id and sid taken from ChannelService. onHostAttached must run first: until it supplies
 * pkService, every callback returns without sending anything.
 */
package com.yy.a.velrilor.pk.battle2;

import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.a.velrilor.basesdk.pk.PkAppIds;
import com.yy.a.velrilor.basesdk.pk.PkSyncCallback;
import com.yy.a.velrilor.basesdk.service.ServiceConnector;
import com.yy.a.velrilor.pk.anchor.PcsRequest1;
import com.yy.a.velrilor.pk.anchor.AnchorUidReq;
import com.yy.a.velrilor.pk.anchor.UidReq;
import com.yy.a.velrilor.pk.anchor.PcsSetHostPositionReq;
import com.yy.a.velrilor.pk.anchor.PcsRequest196;

/**
 * 该类负责发送Pk对战相关请求
 */
public class BattleModule extends ComponentManager implements ComponentHandler, PkSyncCallback {
    /**
     * Assigned in onHostAttached in the same call as pkService, and read only after the pkService
     * null check has passed.
     */
    private ChannelService channelInfo;
    private ServiceConnector pkService;
    private ComponentHost hostRef;

    /**
     * Public no-argument form; it delegates with a null parent.
     */
    public BattleModule() {
        this(null);
    }

    /**
     * Package-private so that BattleModuleFactory can create the module with a parent.
     */
    BattleModule(Component parent) {
        super(parent);
        // Runs after super(parent), so each instance registers its classes exactly once, at
        // construction time.
        registerModules();
    }

    private void registerModules() {
        registerComponentClass(Component.class);
        registerComponentClass(PkSyncCallback.class);
        registerComponentClass(ComponentHandler.class);
    }

    /**
     * 准备pk
     */
    @Override
    public void onSyncStart() {
        if (pkService == null) {
            return;
        }
        PcsRequest1 req = new PcsRequest1();
        // Sends an empty-argument request; the request's own bytes carry no channel data, so the
        // channel id and sid travel as packet arguments.
        pkService.sendPacket(PkAppIds.getAppIdA(), channelInfo.getChannelId(), channelInfo.getSid(), req.toBytes());
    }

    /**
     * 主播进入
     *
     * @param anchorId 主播id
     */
    @Override
    public void onSyncUser(long anchorId) {
        if (pkService == null) {
            return;
        }
        // Wraps only the anchor id; the request is built after the guard, so nothing is allocated
        // while no connector is attached.
        AnchorUidReq req = new AnchorUidReq(anchorId);

        pkService.sendPacket(PkAppIds.getAppIdA(), channelInfo.getChannelId(), channelInfo.getSid(), req.toBytes());
    }

    /**
     * 主播退出
     *
     * @param result 退出原因
     */
    @Override
    public void onSyncEnd(long result) {
        if (pkService == null) {
            return;
        }
        UidReq req = new UidReq(result);
        pkService.sendPacket(PkAppIds.getAppIdA(), channelInfo.getChannelId(), channelInfo.getSid(), req.toBytes());
    }

    /**
     * 【主播->服务器】主播发送位置信息
     *
     * @param sid        频道sid
     * @param ssid       频道ssid
     * @param identifier 身份标识
     */
    @Override
    public void onSyncScore(long sid, long ssid, int identifier) {
        if (pkService == null) {
            return;
        }
        // The sid and ssid passed in go inside the request body, separately from the current
        // channel's id and sid used to address the packet.
        PcsSetHostPositionReq req = new PcsSetHostPositionReq(sid, ssid, identifier);
        pkService.sendPacket(PkAppIds.getAppIdA(), channelInfo.getChannelId(), channelInfo.getSid(), req.toBytes());
    }

    /**
     * @param sid        sid
     * @param ssid       ssid
     * @param inviteeUid 被邀请人uid
     */
    @Override
    public void onSyncResult(long sid, long ssid, int inviteeUid) {
        if (pkService == null) {
            return;
        }
        // The ssid is narrowed to int, so a value above Integer.MAX_VALUE wraps; for example,
        // 2147483648 becomes -2147483648.
        PcsRequest196 req = new PcsRequest196(sid, (int) ssid, inviteeUid);
        pkService.sendPacket(PkAppIds.getAppIdA(), channelInfo.getChannelId(), channelInfo.getSid(), req.toBytes());
    }

    @Override
    public void onHostAttached(ComponentHost host, int id) {
        hostRef = host;
        // Both services are looked up with the same id from the same host. If the lookup yields
        // null, the guards above turn every callback into a no-op.
        pkService = host.getComponentById(2, ServiceConnector.class);
        channelInfo = host.getComponentById(2, ChannelService.class);
    }


}
