/*
 * Holds a user id, a PK value and a time, all set once in the constructor; only uid and time can
 * be read back.
 */
package com.yy.a.velrilor.channel.channelmultipk.bean;

public class PkValueRecord {

    private Long uid;
    private long pkValue;
    private long time;

    public PkValueRecord(Long uid, long pkValue, long time) {
        this.uid = uid;
        this.pkValue = pkValue;
        this.time = time;
    }

    public Long getUid() {
        return uid;
    }

    public long getTime() {
        return time;
    }
}
