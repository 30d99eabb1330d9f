/*
 * Component interface for group data: listing groups with or without a flag, mapping an id array
 * to byte roles, deleting a group and checking whether one exists.
 */
package com.yy.a.velrilor.basesdk.im.group2;

import com.yy.a.velrilor.basesdk.component.Component;

import java.util.List;
import java.util.Map;

public interface GroupDao extends Component {
    List<GroupMemberList> listGroups(boolean flag);

    Map<Long, Byte> queryRoles(long[] gids, boolean pos);

    List<GroupMemberList> listAllGroups();

    void deleteGroup(long gid);

    boolean isGroupExists(long owner);
}
