package com.yy.a.velrilor.basesdk.mobilelive.bean;

/**
 * A mobile live: its title, cover, anchor and live id (0 when not live).
 */
public class LiveInfoBean {
    public String title;
    public String coverUrl;
    public long anchor_uid;
    public String anchor_nick;
    public long live_id;
}
