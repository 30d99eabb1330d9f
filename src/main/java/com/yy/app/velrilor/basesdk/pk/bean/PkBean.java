package com.yy.app.velrilor.basesdk.pk.bean;

/**
 * A PK banner: its text, image, show time and layout, with the two anchors of the PK it belongs
 * to (PkSnapshot), which the media area falls back on before any PK info has arrived.
 */
public class PkBean extends PkSnapshot {
    public long pkId;
    public long uid;
    public long anchorUid;
    public int count;
    public String html;
    public String imageUrl;
    public int seconds;
    public PkBanner.PkBannerMargin detail;
}
