/*
 * Holds one group's list entry. Fields marked DBColumn are persisted with forumId as the primary
 * key, while conversationId, unreadState and lastMessage live only in memory. The display mode
 * stored in isForumDisplay gates the unread counter: both the getter and the setter of
 * unreadMessageCount go through isDisplayed, so a hidden group reports and stores 0.
 * isContentEqual and toString read these fields for comparison and logging.
 */
package com.yy.a.appmodel.sdk.struct.im;

import com.yy.a.appmodel.sdk.db.utils.DBColumn;
import com.yy.a.appmodel.sdk.db.utils.DBTable;
import android.text.TextUtils;
import com.yy.sdk.TypeInfo;

//群信息
@DBTable
public class ForumInfo {
	public long conversationId;
    @DBColumn(isPrimary = true, indexType = {1},isNotNull = true)
    public long forumId = 0; // 群号
    @DBColumn
    public String forumName = ""; // 群名字
    @DBColumn
    public int isForumDisplay = 1; // 是否显示groupId指定的 TypeInfo.GroupMsgDisplayMode
    @DBColumn
    public int unreadMessageCount = 0; // 未读消息
    @DBColumn
    public String logoUrl = ""; // 群头像url
    @DBColumn
    public long accessTime = 0;
	@DBColumn
    public long forumNum = 0; //群标号
    public int  unreadState = 0;
    @DBColumn
    public long parentForumId = 0; //上级群号
	public MessageInfo lastMessage = new MessageInfo();
			
   public long getParentForumId() {
        return parentForumId;
    }
    public void setParentForumId(long parentForumId) {
        this.parentForumId = parentForumId;
    }
    public int getUnreadState() {
        return unreadState;
    }
    public void setUnreadState(int unreadState) {
        this.unreadState = unreadState;
    }
    public long getAccessTime() {
       return accessTime;
    }
    
    public void setAccessTime(long accessTime) {
        this.accessTime = accessTime;
    }
    
    public String getLogoUrl() {
        return logoUrl;
    }
    
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
    
    public MessageInfo getLastMessage() {
        return lastMessage;
    }
    
    public void setLastMessage(MessageInfo message) {
	    this.lastMessage = message;
    }
    
    public int getUnreadMessageCount() {
	    // Reading masks rather than clears: a count stored while the group was displayed stays in
	    // the field if the mode later becomes NoDisplay, and shows again once display is turned
	    // back on.
	    return isDisplayed() ? unreadMessageCount : 0;
	}
	
	public void setUnreadMessageCount(int count) {
	    // Example: with the mode NoDisplay, setUnreadMessageCount(5) stores 0, so switching
	    // display back on later still reports 0.
	    if (isDisplayed()) {
	        this.unreadMessageCount = count;
	    } else {
            this.unreadMessageCount = 0;
        }
	}
	
	public long getForumId() {
	    return forumId;
	}
	
	public void setForumId(long groupId) {
	    this.forumId = groupId;
	}
	
	public String getForumName() {
	    return forumName;
	}
	
	public void setForumName(String forumName) {
	    this.forumName = forumName;
	}
	
	public TypeInfo.GroupMsgDisplayMode getDisplayMode() {
	    return TypeInfo.GroupMsgDisplayMode.valueOf(isForumDisplay);
	}
	
	public void setDisplayMode(TypeInfo.GroupMsgDisplayMode displayMode) {
	    this.isForumDisplay = displayMode.getValue();
	}
	
	/**
	 * Compares only the id, the name, the effective unread count and the display mode. The logo,
	 * access time, forumNum, parent id and last message are ignored, so records differing only
	 * there count as equal; a null other gives false.
	 */
	public boolean isContentEqual(ForumInfo other) {
	    return (other != null
	            && other.getForumId() == this.getForumId()
	            && TextUtils.equals(other.getForumName(), this.getForumName())
	            && other.getUnreadMessageCount() == this.getUnreadMessageCount()
	            && other.getDisplayMode() == this.getDisplayMode());
	}


    @Override
    public String toString() {
        // parentForumId, unreadState and lastMessage are left out of the text.
        return "{" + "forumId = " + forumId + ", "
                + "forumName = " + forumName + ", "
                + "forumNum = " + forumNum + ", "
                + "isForumDisplay = " + isForumDisplay + ", "
                + "unreadMessageCount = " + unreadMessageCount + ", "
                + "logoUrl = " + logoUrl + ", "
                + "accessTime = " + accessTime + "}";
    }

    public boolean isDisplayed() {
	    return TypeInfo.GroupMsgDisplayMode.valueOf(isForumDisplay) != TypeInfo.GroupMsgDisplayMode.NoDisplay;
    }
    public long getForumNum() {
        return forumNum;
    }

    public void setForumNum(long forumNum) {
        this.forumNum = forumNum;
    }
}
