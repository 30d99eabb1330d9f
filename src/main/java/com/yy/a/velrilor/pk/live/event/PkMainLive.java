/*
 * Event wrapping one MainLiveData plus display fields; the constructor sets only mainLiveData, so
 * the flags start false, the strings null and the inherited pkIndex 0.
 */
package com.yy.a.velrilor.pk.live.event;

import com.yy.a.velrilor.basesdk.commbean.MainLiveData;

public class PkMainLive extends PkLiveBase {
    public String cover;
    public String anchorName;
    public MainLiveData mainLiveData;
    public boolean selected = false;
    public String tag;
    public boolean live = false;
    public boolean finished = false;

    public PkMainLive(MainLiveData mainLiveData) {
        this.mainLiveData = mainLiveData;
    }
}
