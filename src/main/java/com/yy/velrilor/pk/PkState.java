/*
 * Holds the mutable state of one PK: its config, the current PK user, per-uid user and anchor
 * maps, and the latest score. The fields are plain and package-visible, with no synchronization.
 */
package com.yy.velrilor.pk;

import com.yy.a.velrilor.basesdk.pk.bean.score.PkScoreInfo;
import com.yy.app.velrilor.basesdk.pk.bean.MultiPkAnchorInfo;
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;
import com.yy.app.velrilor.basesdk.pk.bean.PkUser;
import com.yy.app.velrilor.basesdk.pk.bean.UserPkInfo;

import java.util.HashMap;
import java.util.Map;

public class PkState {

    /**
     * Starts as a built default rather than null, so getConfig returns null only if setConfig was
     * given null.
     */
    PkInfo config = PkInfo.builder().build();

    PkUser currentPk = new PkUser();

    /**
     * Keyed by uid, with no accessor here, so only code in the same package reads or fills it.
     */
    Map<Long, UserPkInfo> userPkInfos = new HashMap<>();

    Map<Long, MultiPkAnchorInfo> anchorInfos = new HashMap<>();

    /**
     * The last score broadcast; null until one arrives.
     */
    PkScoreInfo scoreInfo;

    public PkInfo getConfig() {
        return config;
    }

    public void setConfig(PkInfo config) {
        this.config = config;
    }

    public void setCurrentPk(PkUser currentPk) {
        this.currentPk = currentPk;
    }

    public PkUser getCurrentPk() {
        return currentPk;
    }

    public Map<Long, MultiPkAnchorInfo> getAnchorInfos() {
        return anchorInfos;
    }

    /**
     * Stores the caller's map reference directly, so later changes to that map show up here.
     */
    public void setAnchorInfos(Map<Long, MultiPkAnchorInfo> anchorInfos) {
        this.anchorInfos = anchorInfos;
    }

    public void setScoreInfo(PkScoreInfo scoreInfo) {
        this.scoreInfo = scoreInfo;
    }
}
