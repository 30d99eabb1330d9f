package com.yy.app.appmodel.pojo;

/**
 * A short video as the older play page shows it: the video's info with its stream address and
 * what a share of it carries.
 */
public class ShortVideo extends VideoInfo {
    public String videoUrl;
    public String shareTitle;
    public String shareImageUrl;
}
