/*
 * Holds two fixed tables of eight entries, a duration and a flag for each index. Both are filled
 * once in the constructor and read by index.
 */
package com.yy.a.velrilor.call.widget;

public class CallTimingTable {

    private long[] durations = new long[8];

    private boolean[] flags = new boolean[8];

    CallTimingTable() {
        initDurations();
        initFlags();
    }

    private void initFlags() {
        flags[0] = true;
        flags[1] = true;
        flags[2] = false;
        flags[3] = false;
        flags[4] = false;
        flags[5] = true;
        flags[6] = true;
        flags[7] = false;
    }

    private void initDurations() {
        durations[0] = 21600;
        durations[1] = 43200;
        durations[2] = 43200;
        durations[3] = 72000;
        durations[4] = 60000;
        durations[5] = 24000;
        durations[6] = 108000;
        durations[7] = 60000;
    }

    /**
     * Ids are not range-checked, so anything outside 0–7 throws ArrayIndexOutOfBoundsException.
     */
    public long getDuration(int id) {
        return durations[id];
    }

    public boolean getFlag(int id) {
        return flags[id];
    }
}
