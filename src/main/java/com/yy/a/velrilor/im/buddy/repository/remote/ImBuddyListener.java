/*
 * Callback contract through which ImBuddyHandler hands parsed buddy results to its owner;
 * ImBuddyRemoteSource implements it and writes each result into its data sink.
 */
package com.yy.a.velrilor.im.buddy.repository.remote;

import com.yy.a.velrilor.basesdk.im.group2.GroupMemberList;

import java.util.List;
import java.util.Map;

public interface ImBuddyListener {
    /**
     * 返回关注列表
     */
    void onBuddyListLoaded(List<Long> topUidList, List<GroupMemberList> groups);

    void onBuddyOnlineStatusList(Map<Long, Byte> statusMap);

    void onBuddyOnlineStatusChanged(long uid, byte status);

    void onAddBuddy(long peerId, long fid);
    void onDeleteBuddy(long peerId);


    void onDelBlackListBatch(long status, int res);

    void onMoveBuddyToBackList(long uid, int reason);
}
