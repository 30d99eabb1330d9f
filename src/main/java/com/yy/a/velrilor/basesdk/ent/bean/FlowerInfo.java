package com.yy.a.velrilor.basesdk.ent.bean;

/**
 * Flowers of the user: how many, the maximum, and the refill cycle in seconds.
 */
public class FlowerInfo {
    public int flowers;
    public int maxFlowers;
    public int cycleSeconds;
    public int elapsedSeconds;

    public int getCount() {
        return flowers;
    }
}
