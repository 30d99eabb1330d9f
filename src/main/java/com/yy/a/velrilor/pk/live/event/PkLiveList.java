/*
 * Event carrying a pkIndex and a list of LiveBean entries; the constructor stores the caller's
 * list as given, without copying or checking it for null.
 */
package com.yy.a.velrilor.pk.live.event;

import com.yy.a.velrilor.basesdk.commbean.LiveBean;

import java.util.List;

public class PkLiveList extends PkLiveBase {

    public List<LiveBean> liveList;

    public PkLiveList(int pkIndex, List<LiveBean> liveList) {
        this.pkIndex = pkIndex;
        this.liveList = liveList;
    }
}
