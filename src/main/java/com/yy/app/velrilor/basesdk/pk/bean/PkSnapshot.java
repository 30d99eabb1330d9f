package com.yy.app.velrilor.basesdk.pk.bean;

/**
 * The two anchors of the last PK.
 */
public class PkSnapshot {
    public long leftAnchorUid;
    public long rightAnchorUid;
}
