package com.yy.a.velrilor.basesdk.mimi.bean;

/**
 * Progress of a Mimi round.
 */
public class MimiProgress {
    public long current;
    public long total;
    public int state;
}
