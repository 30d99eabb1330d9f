package com.yy.app.velrilor.basesdk.pk.bean;

/**
 * A PK banner: its text, image, show time and layout.
 */
public class PkBean {
    public long pkId;
    public long uid;
    public long anchorUid;
    public int count;
    public String html;
    public String imageUrl;
    public int seconds;
    public PkBanner.PkBannerMargin detail;
}
