/*
 * Persisted forum record whose DBColumn fields map to table columns, with forumId as the primary
 * key; lastMessage and extraFlags carry no annotation. The display flag is stored as an int, and
 * getForumDisplayMode and isDisplayed convert it through ImProtoParser.ForumDisplayMode.valueOf.
 */
package com.duowan.mobile.im.model;

import com.duowan.mobile.db.utils.DBColumn;
import com.duowan.mobile.db.utils.DBTable;
import com.duowan.mobile.parser.ImProtoParser;

@DBTable
public class ForumInfo {
    @DBColumn(isPrimary = true, isNotNull = true, indexType = 1)
    public int forumId = 0;
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public String forumName = "";
    /**
     * Starts at 1, and the code reads it only through ForumDisplayMode.valueOf rather than
     * comparing it as a number.
     */
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public int isForumDisplay = 1;
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public int unreadMessageCount = 0;
    /**
     * Starts as an empty MessageInfo rather than null, so callers can read it before any message
     * is assigned.
     */
    public MessageInfo lastMessage = new MessageInfo();
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public String logoUrl = "";
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public long accessTime = 0;
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public int forumNum = 0;
    public int extraFlags = 0;
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public int parentForumId = 0;

    public final int getParentForumId() {
        return this.parentForumId;
    }

    public final int getExtraFlags() {
        return this.extraFlags;
    }

    public final String getLogoUrl() {
        return this.logoUrl;
    }

    public final int getForumId() {
        return this.forumId;
    }

    public final String getForumName() {
        return this.forumName;
    }

    public final ImProtoParser.ForumDisplayMode getForumDisplayMode() {
        return ImProtoParser.ForumDisplayMode.valueOf(this.isForumDisplay);
    }

    @Override
    public String toString() {
        // Leaves out lastMessage, extraFlags and parentForumId.
        return "{" + ("forumId = " + this.forumId + ", ") + ("forumName = " + this.forumName + ", ") + ("forumNum = " + this.forumNum + ", ") + ("isForumDisplay = " + this.isForumDisplay + ", ") + ("unreadMessageCount = " + this.unreadMessageCount + ", ") + ("logoUrl = " + this.logoUrl + ", ") + ("accessTime = " + this.accessTime + "}");
    }

    /**
     * Every mode other than NO_DISPLAY counts as displayed.
     */
    public final boolean isDisplayed() {
        return ImProtoParser.ForumDisplayMode.valueOf(this.isForumDisplay) != ImProtoParser.ForumDisplayMode.NO_DISPLAY;
    }
}
