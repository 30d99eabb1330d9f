/*
 * Plain holder for an anchor's id, picture url, name, follow state and count, and channel ids. It
 * has no behaviour.
 */
package com.yy.a.appmodel.live;

/**
 * <p/>
 * Desc: 主播
 * <p/>
 */
public class Anchor {
    public long uid;

    public String url;

    public String anchor_name;

    public boolean concern;

    public long concernCount;

    public long sid;

    public long asid;

    public long tid;

    public long ssid;

    public int pId;
}
