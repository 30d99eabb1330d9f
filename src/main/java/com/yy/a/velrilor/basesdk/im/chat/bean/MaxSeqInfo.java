/*
 * Pairs an int id with two long max-sequence values; the no-argument constructor leaves all three
 * at zero, while the other sets only the id.
 */
package com.yy.a.velrilor.basesdk.im.chat.bean;

public class MaxSeqInfo {

    public int id;

    public long maxSeq1;

    public long maxSeq2;

    @Override
    public String toString() {
        return "MaxSeqInfo{" +
                "id=" + id +
                ", maxSeq1=" + maxSeq1 +
                ", maxSeq2=" + maxSeq2 +
                '}';
    }

    public MaxSeqInfo(){

    }

    public MaxSeqInfo(int i){
        this.id = i;
    }
}
