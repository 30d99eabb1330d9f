package com.yy.a.velrilor.basesdk.pk.model;

/**
 * A red packet waiting in the room, with the time it arrived.
 */
public class RedPacketEntry {
    public long packageId;
    public String packageInfo;
    public long timestamp;
}
