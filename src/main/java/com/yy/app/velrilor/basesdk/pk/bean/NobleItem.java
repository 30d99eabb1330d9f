package com.yy.app.velrilor.basesdk.pk.bean;

/**
 * Plain holder; all four fields stay zero until assigned.
 */
public class NobleItem {
    public long nobleId;
    public long level;
    public long duration;
    public long price;
}
