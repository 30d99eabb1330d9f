/*
 * Component interface for member records: single lookups, one of them with a force flag, batch
 * queries and deletes by uid arrays, a name update and a flag toggle.
 */
package com.yy.a.velrilor.basesdk.im.group2;

import com.yy.a.velrilor.basesdk.component.Component;

import java.util.List;

public interface MemberDao extends Component {
    GroupMemberInfo getMember(long uid);

    GroupMemberInfo getMemberCached(long uid, boolean force);

    void updateName(String name, long id);

    void deleteMembers(long[] uids);

    void deleteMember(long uid);

    void setMemberFlag(long flag, boolean add);

    List<GroupMemberInfo> queryMembers(long[] uids);
}
