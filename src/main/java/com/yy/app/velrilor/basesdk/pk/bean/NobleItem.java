package com.yy.app.velrilor.basesdk.pk.bean;

/**
 * Plain holder; all fields stay zero until assigned. uid, anchorUid, level and count are what a
 * channel's noble team list (PkTeamsRes) carries.
 */
public class NobleItem {
    public long nobleId;
    public long level;
    public long duration;
    public long price;
    public long uid;
    public long anchorUid;
    public long count;
}
