/*
 * Holds one group's id, its name and an ordered list of GroupMember entries, with lookup, add,
 * update and remove by uid. Members stay in insertion order until sortMembers orders them by
 * GroupMember rank, while compareGroup sorts whole lists by groupId, largest first. The add
 * methods do not check for duplicate uids, and each lookup by uid acts on the first match only.
 */
package com.yy.a.velrilor.basesdk.im.group2;

import androidx.annotation.NonNull;

import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupMemberList implements Comparable {

    public GroupMemberList() {
    }

    public int groupId;
    public String groupName;


    private List<GroupMember> members = new ArrayList<>();

    @Override
    public int compareTo(@NonNull Object o) {
        GroupMemberList another = (GroupMemberList) o;
        return compareGroup(another);
    }

    public void sortMembers() {
        try {
            // Uses GroupMember.compareTo; any exception is logged and swallowed rather than passed
            // to the caller.
            Collections.sort(members);
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    public GroupMember getMember(int position) {
        if (position >= members.size() || position < 0)
            return null;
        return members.get(position);
    }

    public int getMemberCount() {
        return members.size();
    }

    /**
     * Returns the live list, so changes the caller makes alter this group's members.
     */
    public List<GroupMember> getMembers() {
        return members;
    }

    public List<Long> getMemberIds() {
        List<Long> uids = new ArrayList<>();
        for (int i = 0; i < members.size(); i++) {
            uids.add(members.get(i).uid);
        }
        return uids;
    }

    public GroupMember findMember(final long uid) {
        for (GroupMember member : members) {
            if (member.uid == uid) {
                return member;
            }
        }
        return null;
    }

    public void addNewMember(long uid) {
        GroupMember m = new GroupMember();
        m.uid = uid;
        // Copies this list's groupId and groupName into the new member, so set both before adding
        // members.
        m.groupId = groupId;
        m.name = groupName;
        members.add(m);
    }

    public void addMember(GroupMember member) {
        members.add(member);
    }

    public void addAllMembers(List<GroupMember> members) {
        this.members.addAll(members);
    }

    /**
     * 通过uid更新成员
     *
     * @return true - 更新成功 false - 没有找到该成员
     */
    public boolean updateMember(GroupMemberInfo data) {
        for (GroupMember member : members) {
            if (member.uid == data.uid) {
                member.copyFrom(data);
                return true;
            }
        }
        return false;
    }

    public int compareGroup(@NonNull GroupMemberList another) {
        // The larger groupId sorts first: this list at 5 against another at 9 gives 4, which
        // places this list after the other.
        long diff = another.groupId - this.groupId;
        if (diff != 0) {
            return (int)diff;
        }
        // Equal ids fall back to comparing the names, with another's name passed first.
        return StringUtils2.compare(another.groupName, this.groupName);
    }

    public boolean removeMember(long uid) {
        for (int i = 0; i < members.size(); i++) {
            GroupMember member = members.get(i);
            if (member.uid == uid) {
                members.remove(member);
                return true;
            }
        }
        return false;
    }
}
