/*
 * Callback a stream-light slot uses to report when its showing starts and ends.
 */
package com.yy.a.velrilor.channel.channelmultipk.gift.streamlight;

public interface PlayStateListener {
    void onPlayStarted();

    void onPlayFinished();
}
