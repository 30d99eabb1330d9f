package com.yy.a.appmodel.singlelive.model;

/** A user of a single live's heat list: who, and the heat they brought. */
public class HeatListItem {

    public long uid;
    public String nick;
    public String headUrl;
    public long heat;
}
