package com.yy.a.velrilor.basesdk.mimi.bean;

/**
 * State of a Mimi room.
 */
public class MimiState {
    public MimiProgress progress = new MimiProgress();
}
