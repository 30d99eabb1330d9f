package com.yy.velrilor.activity.channel.pk;

class FlushMessagesRunnable implements Runnable {

    final PkChannelTextFragment fragment;

    FlushMessagesRunnable(final PkChannelTextFragment pkChannelTextFragment) {
        this.fragment = pkChannelTextFragment;
    }

    @Override
    public void run() {
        // lastFlushTime moves only when messages were flushed. flushScheduled is always reset so a
        // later message can schedule another flush.
        if (!fragment.pendingMessages.isEmpty()) {
            fragment.chatAdapter.appendMessages(fragment.pendingMessages);
            fragment.pendingMessages.clear();
            fragment.lastFlushTime = System.currentTimeMillis();
        }
        fragment.flushScheduled = false;
    }

}
