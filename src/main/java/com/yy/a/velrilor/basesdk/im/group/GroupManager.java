/*
 * Declares listing, lookup, removal and update of groups keyed by the pair groupId and subGroupId,
 * with boolean arguments that either select hidden groups or set the hidden flag.
 */
package com.yy.a.velrilor.basesdk.im.group;

import com.yy.a.velrilor.basesdk.component.Component;

import java.util.List;

/**
 * 群组管理器接口
 */
public interface GroupManager extends Component {

    List<GroupInfo> getGroups(boolean includingHidden);

    List<GroupInfo> getAllGroups();

    GroupInfo findGroup(int groupId, int subGroupId);

    GroupInfo findGroupIncludingHidden(int groupId, int subGroupId, boolean includingHidden);

    GroupInfo removeGroup(int groupId, int subGroupId);

    void updateGroup(int groupId, int subGroupId);

    void updateGroupFlag(int groupId, int subGroupId, boolean hidden);

    void setAllGroupsEnabled(boolean enabled);
}
