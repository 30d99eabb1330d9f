/*
 * Pull-to-refresh listener for the audience fragment: pulling down calls the fragment's refresh,
 * while reaching the last visible item only writes a debug log and loads nothing more.
 */
package com.yy.app.velrilor.activity.channel;

import com.yy.a.velrilor.channel.channeldefault.audience.AudienceFragment;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshBase;

class AudienceRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final AudienceFragment fragment;

    AudienceRefreshListener(AudienceFragment cf) {
        this.fragment = cf;
    }

    @Override
    public void onPullDownToRefresh() {
        // pull down to reload the audience list
        fragment.refresh();
    }

    @Override
    public void onLastItemVisible() {
        Logger.debug("channel", "last visible");

    }
}
