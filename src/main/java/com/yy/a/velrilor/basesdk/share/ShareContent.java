package com.yy.a.velrilor.basesdk.share;

/**
 * What a share carries.
 */
public class ShareContent {
    public String title;
    public String content;
    public String description;
    public String imageUrl;
    public String url;
    public String contentUrl;
    public String link;
}
