/*
 * Base fragment that calls refresh() when it becomes visible, at most once per 180-second window
 * measured on the boot-relative clock. Subclasses can veto a refresh through shouldSkipRefresh and
 * see every visibility change through onVisibleChanged.
 */
package com.yy.a.velrilor.im;

import android.os.SystemClock;

import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.base.Cleanable;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * Fragment 刷新控制：可见时若距上次刷新超过180秒则刷新
 */
public class AutoRefreshFragment<T extends Cleanable> extends BaseFragment<T> {


    private long lastRefreshTime = 0;
    //间隔时间
    private long refreshIntervalMillis = 3 * 60 * 1000L;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug("AutoRefreshFragment", "setUserVisibleHint isVisibleToUser:%d,class:%s", isVisibleToUser ? 1 : 0, getClass().getSimpleName());
        onVisibleChanged(isVisibleToUser);
        if (isVisibleToUser && !shouldSkipRefresh()) {
            //首次和切换tab后进入触发刷新逻辑
            long now = SystemClock.elapsedRealtime();
            // lastRefreshTime starts at 0, so the first visible call refreshes once uptime is
            // above 180,000 ms. If the fragment is then shown at 200,000 and again at 300,000 ms,
            // the gap of 100,000 is not above the interval, so the second showing skips the
            // refresh.
            if ((now - lastRefreshTime) > refreshIntervalMillis) {
                refresh();
                lastRefreshTime = now;
            }
        }
    }

    /**
     * 当Fragment可见性改变
     */
    public void onVisibleChanged(boolean isVisibleToUser) {
    }

    /**
     * 是否跳过刷新加载数据
     */
    public boolean shouldSkipRefresh() {
        return false;
    }

    /**
     * 刷新
     */
    public void refresh() {

    }
}
