package com.yy.a.appmodel.im;

/** A forum's (group's) introduction: its name, logo, description and announcement. */
public class ForumIntroInfo {

    public long forumId;
    public String forumName;
    public String forumLogoUrl;
    public String forumDesc;
    public String forumAnnouncement;
}
