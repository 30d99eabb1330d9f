package com.yy.a.velrilor.mobilelive.liveroom.roomlayer.audiencelist;

import com.yy.a.velrilor.basesdk.mobilelive.bean.ViewerInfo;

/**
 * One row of a live's audience list; two items are the same viewer when their uids match.
 */
public class AudienceItem {
    public final ViewerInfo viewer;

    public AudienceItem(ViewerInfo viewer) {
        this.viewer = viewer;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AudienceItem && ((AudienceItem) o).viewer.uid == viewer.uid;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(viewer.uid).hashCode();
    }
}
