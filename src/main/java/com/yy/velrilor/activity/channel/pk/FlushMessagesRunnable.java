/*
 * Moves the text fragment's pending texts into its adapter in one batch and clears the pending
 * list. The flush time is recorded only when something was flushed. flushScheduled is always
 * reset, so a new flush can be scheduled afterwards.
 */
package com.yy.velrilor.activity.channel.pk;

import com.yy.a.velrilor.channel.channelpk.fragment.PkChannelTextFragment;

public class FlushMessagesRunnable implements Runnable {

    final PkChannelTextFragment fragment;

    public FlushMessagesRunnable(final PkChannelTextFragment pkChannelTextFragment) {
        this.fragment = pkChannelTextFragment;
    }

    @Override
    public void run() {
        if (!fragment.pendingTexts.isEmpty()) {
            fragment.adapter.addTexts(fragment.pendingTexts);
            fragment.pendingTexts.clear();
            fragment.lastFlushTime = System.currentTimeMillis();
        }
        fragment.flushScheduled = false;
    }

}
