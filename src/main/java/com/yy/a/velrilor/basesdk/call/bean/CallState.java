/*
 * Enumerates call states, each with a fixed int code, 0 for IDLE through 6 for TALKING, returned
 * by getValue.
 */
package com.yy.a.velrilor.basesdk.call.bean;

public enum CallState {
    IDLE(0),
    MATCHING(1),
    MATCHED(2),
    BEEN_MATCHED(3),
    CALLING(4),
    BEEN_CALLING(5),
    TALKING(6),
    ;

    private int value = 0;

    CallState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
