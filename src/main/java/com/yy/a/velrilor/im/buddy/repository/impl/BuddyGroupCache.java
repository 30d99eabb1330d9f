/*
 * Keeps buddies in memory as a list of groups, each holding members, and answers lookups by
 * scanning every group in list order. The write methods add a uid to a group, creating the group
 * when it is absent, copy fields onto a found member, remove a uid, or move a member between
 * groups. All of them change the shared list in place, and nothing is synchronized.
 */
package com.yy.a.velrilor.im.buddy.repository.impl;

import com.yy.a.velrilor.basesdk.im.group2.GroupMember;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberInfo;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberList;

import java.util.ArrayList;
import java.util.List;

public class BuddyGroupCache {

    /**
     * Package-private and replaced wholesale by setBuddies; it starts as an empty ArrayList, so
     * lookups made before any set find nothing instead of failing.
     */
    List<GroupMemberList> buddies;

    public BuddyGroupCache() {
        buddies = new ArrayList<>();
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits through either reference are
     * seen by both, and clear() empties the caller's list.
     */
    public void setBuddies(List<GroupMemberList> buddies) {
        this.buddies = buddies;
    }

    public List<GroupMemberList> getBuddies() {
        return buddies;
    }

    public void clear() {
        buddies.clear();
    }

    /**
     * Adds uid to every group whose id equals newGroupId, with no break, and leaves it in any
     * other group it already belongs to; only when no group matches is a new one-member group
     * appended.
     */
    public void updateGroup(long uid, long newGroupId) {
        boolean founded = false;
        for (int i = 0; i < buddies.size(); i++) {
            if (buddies.get(i).groupId == newGroupId) {
                buddies.get(i).addNewMember(uid);
                founded = true;
            }
        }
        if (!founded) {
            GroupMemberList newGroup = new GroupMemberList();
            // The narrowing cast keeps the low 32 bits, so an id above Integer.MAX_VALUE becomes a
            // different, possibly negative, int.
            newGroup.groupId = (int) newGroupId;
            GroupMember newMember = new GroupMember();
            newMember.uid = uid;
            newMember.groupId = (int) newGroupId;
            newGroup.addMember(newMember);
            buddies.add(newGroup);
        }
    }

    /**
     * Returns false when no cached member has the uid; otherwise copies the given member's
     * GroupMemberInfo fields onto the cached one, which is a self-copy when the caller passes the
     * cached object.
     */
    public boolean updateBuddy(GroupMember buddy) {
        GroupMember member = findBuddy(buddy.uid);
        if (member == null) {
            return false;
        }
        member.copyFrom((GroupMemberInfo) buddy);
        return true;
    }

    public void removeBuddy(long uid) {
        for (int i = 0; i < buddies.size(); i++) {
            GroupMemberList group = buddies.get(i);
            // Stops at the first group whose removeMember returns true, so a uid held in two
            // groups stays in the later one.
            if (group.removeMember(uid)) {
                break;
            }
        }
    }

    /**
     * Returns the first match in list order, or null when no group holds the uid.
     */
    public GroupMember findBuddy(Long uid) {
        for (int i = 0; i < buddies.size(); i++) {
            GroupMember member = buddies.get(i).findMember(uid);
            if (member != null) {
                return member;
            }
        }
        return null;
    }

    /**
     * The scan keeps the last group that holds uid and the last group whose id matches, so when
     * there are duplicates the later entries win.
     */
    public void moveBuddy(long uid, int newGroupId) {
        GroupMemberList target = null;
        GroupMember targetMember = null;
        GroupMemberList destination = null;
        for (GroupMemberList group : buddies) {
            GroupMember member = group.findMember(uid);
            if (member != null) {
                target = group;
                targetMember = member;
            }
            if (group.groupId == newGroupId) {
                destination = group;
            }
        }
        // Moves only when both the member and the destination group are cached; for example,
        // moveBuddy(7, -1) with no group -1 cached changes nothing.
        if (targetMember != null && target != null && destination != null) {
            target.removeMember(uid);
            targetMember.groupId = newGroupId;
            destination.addMember(targetMember);
        }
    }
}
