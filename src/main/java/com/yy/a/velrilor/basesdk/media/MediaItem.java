package com.yy.a.velrilor.basesdk.media;

/**
 * A media stream of the channel.
 */
public class MediaItem {
    public long mediaId;
    public long streamId;
}
