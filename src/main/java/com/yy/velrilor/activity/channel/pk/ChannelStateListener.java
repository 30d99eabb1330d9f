/*
 * Declares enter and leave callbacks for a channel state.
 */
package com.yy.velrilor.activity.channel.pk;

/**
 * Channel state listener
 */
public interface ChannelStateListener {

    public void enter();

    public void leave();

}
