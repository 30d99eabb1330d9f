package com.yy.app.velrilor.activity;

/**
 * Pushes the latest progress to the notification and allows the next update to be scheduled.
 */
class ProgressTicker implements Runnable {

    final ProgressNotification owner;

    ProgressTicker(ProgressNotification owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Cleared before the push, so an update that arrives during the push schedules the next
        // tick.
        owner.tickReady.set(true);
        owner.pushProgress();
    }

}
