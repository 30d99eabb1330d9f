/*
 * Starts a private worker HandlerThread in the constructor, builds an IMGroupHandler on that
 * thread's looper with this repository as its event listener, and registers the handler with
 * ImOutlet. The query methods only send requests through GroupOutlet and GroupInfoOutlet and then
 * return an empty list or null straight away. The real results come back later through the
 * GroupEventListener callbacks, each of which passes its data on to the GroupSyncListener given at
 * construction. Callers must therefore watch the listener rather than the return values.
 */
package com.yy.a.velrilor.im.group.repository.remote;

import android.os.HandlerThread;

import com.im.outlet.ImOutlet;
import com.im.outlet.group.GroupInfoOutlet;
import com.im.outlet.group.GroupOutlet;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group.member.GroupMemberInfo;
import com.yy.a.velrilor.im.group.repository.EmptyGroupRepository;
import com.yy.a.velrilor.im.group.repository.GroupSyncListener;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteGroupRepository extends EmptyGroupRepository implements GroupEventListener {
    private HandlerThread workerThread = new HandlerThread("GROUP_WORKER_THREAD");
    IMGroupHandler handler;
    GroupSyncListener listener;

    public RemoteGroupRepository(GroupSyncListener listener) {
        this.listener = listener;
        initHandler();
    }

    private void initHandler() {
        // The thread has to be started before getLooper() is called, because HandlerThread returns
        // a null looper for a thread that is not alive.
        workerThread.start();
        handler = new IMGroupHandler(workerThread.getLooper(), this);
        // Once registered, the handler is how the outlet layer's group events reach the callbacks
        // below.
        ImOutlet.registerHandler(handler);
    }

    @Override
    public void onGroupPropertyLoaded(List<GroupInfo> groups) {
        if (listener != null) {
            listener.onGroupsRemoved(groups, 1);
        }
    }

    @Override
    public void onDetailMembersLoaded(int resCode, ArrayList<GroupMemberInfo> members) {
        if (listener != null) {
            // The group id is read from the first member, and an empty list is reported under
            // group id 0.
            listener.onGroupMembers(members.isEmpty() ? 0 : members.get(0).groupId, members, 1);
        }
    }

    @Override
    public void onMemberInfoSet(boolean success, GroupMemberInfo imMemberInfo) {
        listener.onGroupMessage(success, imMemberInfo);
    }

    @Override
    public void onQuitGroupOrFolder(int groupId, int subGroupId, int pid, long timestamp, boolean quitResult) {
        if (listener != null) {
            listener.onGroupUpdated(groupId, subGroupId, pid, timestamp, quitResult);
        }
    }

    @Override
    public void onGroupMsgRcvModeChanged(int groupId, int folderId, int msgReceivedMode) {
        if (listener != null) {
            listener.onGroupStatus(groupId, folderId, msgReceivedMode);
        }
    }

    @Override
    public List<GroupInfo> getAllGroups() {
        // This only fires the request; the list arrives later through onGroupListLoaded, so
        // callers always get an empty list here.
        GroupOutlet.queryGroupList();
        return Collections.emptyList();
    }

    @Override
    public void onGroupListLoaded(List<GroupInfo> groups) {
        if (listener != null) {
            listener.onGroupsLoaded(groups, 1);
        }
    }

    @Override
    public List<GroupInfo> filterGroups(List<GroupInfo> groups) {
        List<Integer> groupIdList = new ArrayList<>();
        for (GroupInfo group : groups) {
            // An entry whose groupId equals its subGroupId is a top-level group and goes into one
            // batched query. Every other entry gets its own folder query, e.g. (5,5) is batched
            // while (5,7) calls queryFolderInfo(5,[7]).
            if (group.groupId == group.subGroupId) {
                groupIdList.add(group.groupId);
            } else {
                GroupInfoOutlet.queryFolderInfo(group.groupId, Arrays.asList(group.subGroupId));
            }
        }
        // This runs even when no top-level groups were collected, and it sends an empty id list in
        // that case.
        GroupInfoOutlet.queryGroupInfo(groupIdList);
        return Collections.emptyList();
    }

    @Override
    public GroupInfo findGroup(int groupId, int folderId) {
        if (groupId == 0) return null;

        // A folderId of 0 is treated like a folder equal to the group. (5,0) and (5,5) both query
        // group 5, while (5,7) queries folder 7 of group 5.
        if (groupId == folderId || folderId == 0) {
            Logger.info(this, "queryGroupTest queryGroupInfo getGroup groupId:%d ,folderId:%d", groupId, folderId);
            GroupInfoOutlet.queryGroupInfo(Arrays.asList(groupId));
        } else {
            Logger.info(this, "queryGroupTest queryGroupInfo getFolder groupId:%d ,folderId:%d", groupId, folderId);
            GroupInfoOutlet.queryFolderInfo(groupId, Arrays.asList(folderId));
        }
        // The answer comes back only through the listener callbacks, so this method always returns
        // null.
        return null;
    }

    public void queryMembers(int groupId, ArrayList<Long> uids) {
        // The outlet takes a map from group id to uids, so a single group is wrapped in a
        // one-entry map.
        Map<Integer, ArrayList<Long>> params = new HashMap<>();
        params.put(groupId, uids);
        GroupOutlet.queryMemberInfo(params);
    }

    @Override
    public void clear() {

    }
}
