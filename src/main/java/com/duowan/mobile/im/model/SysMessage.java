package com.duowan.mobile.im.model;

/** A system message of the older IM service: who it is from, its title and text. */
public class SysMessage {
    public long uid;
    public String nickName;
    public String title;
    public String content;
}
