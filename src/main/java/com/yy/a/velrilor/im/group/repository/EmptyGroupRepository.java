/*
 * No-op data source. Lookups return null or false and writes do nothing, so a subclass overrides
 * only what it backs. Here getAllGroups and filterGroups return null, not an empty list.
 */
package com.yy.a.velrilor.im.group.repository;

import com.yy.a.velrilor.basesdk.im.group.GroupInfo;

import java.util.List;

public class EmptyGroupRepository implements GroupDataSource {
    public GroupInfo findGroup(int gid, int sid) {
        return null;
    }

    public List<GroupInfo> getAllGroups() {
        return null;
    }

    public List<GroupInfo> filterGroups(List<GroupInfo> groups) {
        return null;
    }

    public void saveAll(List<GroupInfo> sysInfos) {

    }

    public void clear() {

    }

    public boolean containsGroup(int gid, int sid) {
        return false;
    }

    public void deleteAll(List<GroupInfo> groups) {

    }

}
