/*
 * Plain mutable holder for one banner entry, whose title, url, timestamp and tag are all set by
 * the single constructor and read as public fields.
 */
package com.yy.a.velrilor.mimi.bannerview.model;

public class BannerData{
    public String title;
    public String url;
    public long timestamp;
    public String tag;

    public BannerData(String title, String url, long timestamp, String tag) {
        this.title = title;
        this.url = url;
        this.timestamp = timestamp;
        this.tag = tag;
    }


}
