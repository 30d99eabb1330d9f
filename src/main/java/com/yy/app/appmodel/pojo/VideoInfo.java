package com.yy.app.appmodel.pojo;

/**
 * A short video as the older comment page shows it: the video's id and title, and its anchor (uid,
 * channel, nick, portrait).
 */
public class VideoInfo {
    public long id;
    public long uid;
    public long sid;
    public String nickName;
    public String avatarUrl;
    public String title;
}
