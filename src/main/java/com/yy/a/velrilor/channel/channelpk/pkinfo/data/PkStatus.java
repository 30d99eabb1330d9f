/*
 * Plain mutable holder for a PK's state, duration and rank; each value is read and written through
 * its getter and setter with no checks, and defaults to zero.
 */
package com.yy.a.velrilor.channel.channelpk.pkinfo.data;

public class PkStatus {

    private int state;

    private long duration;

    private int rank;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
