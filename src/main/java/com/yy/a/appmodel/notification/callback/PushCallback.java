/*
 * Two listener contracts, for pushed channel banners and pushed anchors, each receiving a
 * LiveStatsReporter.
 */
package com.yy.a.appmodel.notification.callback;

import com.yy.app.appmodel.pk.viewobject.LiveStatsReporter;

public interface PushCallback {
    public static interface pushChannnelBanner {
        public void onPushBanner(LiveStatsReporter dataStats);
    }

    public static interface pushAnchor {
        public void onPushAnchor(LiveStatsReporter dataStats);
    }
}
