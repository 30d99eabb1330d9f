/*
 * Base repository in which every method does nothing: both getters return null and the five write
 * methods ignore their input, and BuddyRepositoryImpl overrides all seven.
 */
package com.yy.a.velrilor.im.buddy.repository;

import com.yy.a.velrilor.basesdk.im.group2.GroupMemberList;

import java.util.List;
import java.util.Map;

public class StubBuddyRepository implements BuddyRepository {

    /**
     * Code that holds a plain stub must treat null from either getter as no data.
     */
    public List<GroupMemberList> getBuddies() {
        return null;
    }

    public Map<Long, Byte> getStatuses(List<Long> uids) {
        return null;
    }

    public void setStatus(long uid, byte status) {

    }

    public void setStatuses(Map<Long, Byte> statuses) {

    }

    public void setBuddies(List<GroupMemberList> buddies) {

    }

    public void removeBuddy(long uid) {

    }

    public void clear() {

    }

}
