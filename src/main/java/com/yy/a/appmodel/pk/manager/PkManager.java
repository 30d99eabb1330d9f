package com.yy.a.appmodel.pk.manager;

import com.yy.app.appmodel.pk.viewobject.PkRoomState;
import com.yy.appmodel.AppManager;

/**
 * The older PK screens' manager: the room state of the PK the PK component holds now.
 */
public enum PkManager {
    INSTANCE;

    /** The current PK's seats, mode and scores; null when no PK is known. */
    public PkRoomState getRoomState() {
        return AppManager.INSTANCE.getPkModel().getRoomState();
    }

    /** Whether the PK component (ComMgrImpl id 100) is loaded. */
    public boolean isEnabled() {
        return com.yy.a.velrilor.commgr.ComMgrImpl.getInstance().getComponentById(100, com.yy.a.velrilor.basesdk.pk.PkService.class) != null;
    }
}
