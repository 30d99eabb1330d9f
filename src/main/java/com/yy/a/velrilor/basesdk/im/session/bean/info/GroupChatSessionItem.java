/*
 * Session entry for a group chat, keyed by group id, folder id and message id. These three values
 * round-trip through extraJson via buildExtraJson and parseExtraJson using
 * GroupChatSessionExtraInfo. The sort time comes from the attached message when setMsgInfo is
 * called, or directly from setSortTime.
 */
package com.yy.a.velrilor.basesdk.im.session.bean.info;

import com.yy.app.velrilor.basesdk.im.groupchat.bean.ImGroupMsgInfo;
import com.yy.app.velrilor.basesdk.im.session.bean.extrainfo.GroupChatSessionExtraInfo;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class GroupChatSessionItem extends ChatSessionItem {
     private long groupId;// 频道ID
     private long folderId;// 子频道ID
    private String msgId;

    private ImGroupMsgInfo msgInfo;
    private long sortTime;
    /**
     * 对话消息数量
     */
     private int msgNum;

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getFolderId() {
        return folderId;
    }

    @Override
    public long getSortTime() {
        return sortTime;
    }

    @Override
    public void parseExtraJson() {
        try {
            // Any Gson failure is logged and leaves the ids unchanged; a null result also changes
            // nothing.
            GroupChatSessionExtraInfo extraInfo = gson.fromJson(extraJson, GroupChatSessionExtraInfo.class);
            if (extraInfo != null) {
                setGroupId(extraInfo.gId);
                setFolderId(extraInfo.fId);
                setMsgId(extraInfo.gMsgId);
            }
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    /**
     * msg must be non-null. Only the group id is copied from it, so folderId and msgId keep their
     * previous values.
     */
    public void setMsgInfo(ImGroupMsgInfo msg) {
        this.msgInfo = msg;
        setSortTime(msgInfo.getTimeStamp());
        setGroupId(msg.groupId);
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    public ImGroupMsgInfo getMsgInfo() {
        return msgInfo;
    }

    /**
     * Writes the result into extraJson as well as returning it; if serialization throws, the
     * previous extraJson is returned.
     */
    public String buildExtraJson() {
        GroupChatSessionExtraInfo extraInfo = new GroupChatSessionExtraInfo();
        extraInfo.gId = groupId;
        extraInfo.fId = folderId;
        extraInfo.gMsgId = msgId;
        try {
            extraJson = gson.toJson(extraInfo);
        } catch (Exception e) {
            Logger.error(this, e);
        }
        return extraJson;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }
}
