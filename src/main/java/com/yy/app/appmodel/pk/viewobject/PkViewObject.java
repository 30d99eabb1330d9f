package com.yy.app.appmodel.pk.viewobject;

/** A gift sent in a PK, as broadcast to the room: who sent how many of which gift to whom. */
public class PkViewObject {

    public long fromUid;
    public String fromName;
    public long toUid;
    public String toName;
    public int giftType;
    public int count;
}
