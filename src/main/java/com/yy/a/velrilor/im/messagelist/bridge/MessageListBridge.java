package com.yy.a.velrilor.im.messagelist.bridge;

import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberInfo;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ChatSessionItem;

import java.util.List;

/**
 * What a SessionListUpdater needs from the screen showing the session list.
 */
public interface MessageListBridge {

    void setUpdateRunning(boolean running);

    List<ChatSessionItem> getSessionList();

    GroupMemberInfo getImContact(long userId);

    GroupInfo getGroupInfo(int groupId, int folderId);

    /**
     * The sessions changed; may be called off the main thread.
     */
    void refreshList();

    void notifyUpdateFinished();
}
