package com.yy.app.velrilor.activity.channel;

import android.widget.ListView;

import com.yy.appmodel.AppManager;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshBase;

/**
 * Pull-to-refresh for the audience list. Reaching the last item loads no further pages.
 */
class AudienceRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final AudienceFragment fragment;

    AudienceRefreshListener(AudienceFragment cf) {
        this.fragment = cf;
    }

    @Override
    public void onPullDownToRefresh() {
        // pull down to reload the audience list
        AppManager.INSTANCE.getChannelManager().requestAudiences();
    }

    @Override
    public void onLastItemVisible() {
        // Nothing is loaded here; the event is only logged.
        Logger.debug("channel", "last visible");

    }
}
