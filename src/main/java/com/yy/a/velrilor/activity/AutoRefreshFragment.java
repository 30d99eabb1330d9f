/*
 * Calls the subclass's refresh() when the fragment becomes visible, at most once per refresh
 * interval. Every visibility change is first passed to onVisibilityChanged. The refresh check runs
 * only when the fragment is visible and shouldSkipRefresh() returns false. All three hooks are
 * empty here, for subclasses to override.
 */
package com.yy.a.velrilor.activity;

import android.os.SystemClock;

import com.yy.appmodel.util.Logger2;

public class AutoRefreshFragment extends BaseFragment {

    public static final String TAG = "AutoRefreshFragment";
    // default refresh 3min
    public static final int DEFAULT_INTERVAL_MS = 3 * 60 * 1000;
    // minimum refresh interval 3s
    public static final int MIN_INTERVAL_MS = 3 * 1000;

    /**
     * last refresh time
     */
    private long lastRefreshTime = 0;
    /**
     * milliseconds between 2 refreshes
     */
    private long refreshInterval = DEFAULT_INTERVAL_MS;

    /**
     * setRefreshInterval
     *
     * @param ms milliseconds
     */
    public void setRefreshInterval(long ms) {
        // Values below the minimum are raised to it, so 1000 becomes 3000.
        if (ms < MIN_INTERVAL_MS) {
            ms = MIN_INTERVAL_MS;
        }
        refreshInterval = ms;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Logger2.info(TAG, "setUserVisibleHint isVisibleToUser:%d,class:%s", isVisibleToUser ? 1 : 0,
                this.getClass().getSimpleName());
        onVisibilityChanged(isVisibleToUser);

        if (isVisibleToUser && !shouldSkipRefresh()) {
            long currentTime = SystemClock.elapsedRealtime();
            // The test is strict and uses elapsed time since boot. With the 180000 ms default, a
            // visible call at 200000 ms refreshes. Another at 300000 does not, because 100000 is
            // not above 180000.
            if (currentTime - lastRefreshTime > refreshInterval) {
                refresh();
                lastRefreshTime = currentTime;
            }
        }
    }

    public boolean shouldSkipRefresh() {
        return false;
    }

    public void refresh() {

    }

    public void onVisibilityChanged(boolean isVisible) {

    }

}
