/*
 * Moves the fragment's queued messages into its adapter in one batch and records when that
 * happened.
 */
package com.yy.app.velrilor.activity.channel;

class MessageFlushRunnable implements Runnable {

    private final ChannelTextFragment fragment;

    MessageFlushRunnable(ChannelTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.pendingMessages.isEmpty()) {
            // The messages are handed to the adapter before the list is cleared.
            fragment.adapter.addMessages(fragment.pendingMessages);
            fragment.pendingMessages.clear();
            fragment.lastFlushTime = System.currentTimeMillis();
        }
        // Cleared on every run, whether or not the queue held anything.
        fragment.flushPending = false;
    }
}
