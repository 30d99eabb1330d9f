/*
 * Ticks once a second for the mic queue screen: it pushes the remaining mic time into a non-empty
 * member adapter, with negative values clamped to 0, then reschedules the fragment's refreshTask.
 */
package com.yy.app.velrilor.activity.channel;

import com.yy.appmodel.AppManager;

class MicQRefreshTask implements Runnable {

    final MicQFragment fragment;

    MicQRefreshTask(MicQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.memberAdapter != null && fragment.memberAdapter.getCount() > 0) {
            fragment.memberAdapter.setCountdown((int) Math.max(0, AppManager.INSTANCE.getChannelManager().getMicTimeLeft()));
        }
        // Removing pending posts first keeps at most one copy of refreshTask queued, even when run
        // is called early.
        fragment.getHandler().removeCallbacks(fragment.refreshTask);
        fragment.getHandler().postDelayed(fragment.refreshTask, 1000);
    }
}
