package com.yy.app.appmodel.pk.viewobject;

/** An activity's effect played in the PK room: which effect, its picture and how long it lasts. */
public class PkActEffect {

    public int effectId;
    public String url;
    public long durationMs;
}
