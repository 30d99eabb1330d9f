package com.yy.a.velrilor.basesdk.pk.bean;

/**
 * Duration and remaining time of a combat round, in seconds.
 */
public class CombatTimeInfo {
    public long duration;
    public long remaining;
}
