/*
 * Live-room fragment whose shouldSkipRefresh returns the autoRefresh flag, which starts true and
 * which setAutoRefresh changes.
 */
package com.yy.a.velrilor.adopt.fragment;

import com.yy.a.velrilor.im.AutoRefreshFragment;

/**
 * 领养直播间
 */
public class AdoptLiveFragment extends AutoRefreshFragment {
    private boolean autoRefresh = true;

    @Override
    public boolean shouldSkipRefresh() {
        return autoRefresh;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

}
