package com.yy.app.appmodel.pojo;

/**
 * A short video's comment as the older comment list shows it: who wrote it and what.
 */
public class CommentItem {
    public long uid;
    public String nickName;
    public String avatarUrl;
    public String content;
    public String roomName;
}
