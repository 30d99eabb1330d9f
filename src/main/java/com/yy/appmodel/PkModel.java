package com.yy.appmodel;

import com.yy.a.velrilor.basesdk.channel.TypeInfo.ChannelUserInfo;
import com.yy.a.velrilor.basesdk.pk.PkService;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.app.appmodel.pk.viewobject.PkRoomState;
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;

/**
 * The older screens' PK model (PK service, manager and model, task manager), through the app's PK
 * components.
 */
public class PkModel {

    /** The PK component's current PK (ComMgrImpl id 100), null when none is known. */
    public PkInfo getPkInfo() {
        PkService pk = ComMgrImpl.getInstance().getComponentById(100, PkService.class);
        return pk == null ? null : pk.getPkConfig();
    }

    /** A PK runs: its id is above 1 and its stage 5 or lower, the PK room's own rule. */
    public boolean isPkRunning() {
        PkInfo info = getPkInfo();
        return info != null && info.getPkId() > 1 && info.getPkType() <= 5;
    }

    /** The current PK as the older screens' room state; null when the PK component knows none. */
    public PkRoomState getRoomState() {
        PkInfo info = getPkInfo();
        return info == null ? null : toRoomState(info);
    }

    private static PkRoomState toRoomState(PkInfo info) {
        PkRoomState state = new PkRoomState();
        state.pkId = info.getPkId();
        state.pkMode = info.getPkType();
        state.remainingSeconds = info.getPkTime();
        state.leftUid = info.getAnchor1Uid();
        state.rightUid = info.getAnchor2Uid();
        state.rightAnchorId = info.getAnchor2Uid();
        state.centerUid = info.getAnchor3Uid();
        state.leftScore = info.getAnchor1Value();
        state.rightScore = info.getAnchor2Value();
        state.leftAnchor = toAnchor(info.getAnchor1Info());
        state.rightAnchor = toAnchor(info.getAnchor2Info());
        state.centerAnchor = toAnchor(info.getAnchor3Info());
        return state;
    }

    private static PkRoomState.Anchor toAnchor(ChannelUserInfo user) {
        if (user == null) {
            return null;
        }
        PkRoomState.Anchor anchor = new PkRoomState.Anchor();
        anchor.uid = user.uid;
        anchor.nick = user.nick;
        return anchor;
    }
}
