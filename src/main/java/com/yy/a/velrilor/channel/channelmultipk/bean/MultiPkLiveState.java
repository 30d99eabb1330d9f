/*
 * Mutable live state; defaults are not live, session -1, no type.
 */
package com.yy.a.velrilor.channel.channelmultipk.bean;

public class MultiPkLiveState {
    public boolean isLive = false;
    public long startTime = 0;
    public long sessionId = -1;
    public MultiPkLiveType liveType = null;
}
