package com.yy.yylivekit.model;

/**
 * YLKLive's channel events: the join starting and done, leaving, and errors.
 */
public interface LiveListener {
    void onJoining(ChannelInfo channel);

    void onJoined(ChannelInfo channel);

    void onLeave();

    void onError(int code, String desc);
}
