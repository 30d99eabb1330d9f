/*
 * Android countdown timer that, on each tick, sends a buddy-list change notification through its
 * BuddyManager, but only when that manager's needsRefresh flag is set.
 */
package com.yy.appmodel;

import android.os.CountDownTimer;

class BlinkTimer extends CountDownTimer {

    final BuddyManager owner;

    BlinkTimer(BuddyManager owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (owner.needsRefresh) {
            owner.notifyBuddyListChanged();
            // This runs only when the flag is true, so negating it always clears it, and later
            // ticks stay silent until something sets it again.
            owner.needsRefresh = !owner.needsRefresh;
        }
    }

    @Override
    public void onFinish() {
    }
}
