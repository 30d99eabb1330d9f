/*
 * Serves as the network-backed buddy source. Requests are sent through ImUserRequests, and the
 * answers come back later through the ImBuddyListener callbacks, which write into the
 * BuddyDataSink. The constructor starts a dedicated HandlerThread and binds an ImBuddyHandler to
 * its Looper, with this object as listener, then registers the handler with ImOutlet. Because
 * results arrive asynchronously, the query methods return empty collections at once, and data
 * shows up only when the sink is updated.
 */
package com.yy.a.velrilor.im.buddy.repository.remote;

import android.os.HandlerThread;

import com.im.outlet.ImOutlet;
import com.im.outlet.user.ImUserRequests;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberList;
import com.yy.a.velrilor.im.buddy.repository.BuddyDataSink;
import com.yy.a.velrilor.im.buddy.repository.StubBuddyRepository;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ImBuddyRemoteSource extends StubBuddyRepository implements ImBuddyListener{

    /**
     * May be null; each callback then discards its data.
     */
    BuddyDataSink repository;
    ComponentHost services;
    private HandlerThread workerThread;
    ImBuddyHandler handler;

    public ImBuddyRemoteSource(BuddyDataSink repository, ComponentHost services) {
        workerThread = new HandlerThread("BUDDY_WORKER_THREAD");
        this.repository = repository;
        this.services = services;
        // start must come before getLooper, since HandlerThread.getLooper returns null for a
        // thread that has not been started.
        workerThread.start();
        handler = new ImBuddyHandler(workerThread.getLooper(), this, this.services);
        ImOutlet.registerHandler(handler);
    }

    @Override
    public List<GroupMemberList> getBuddies() {
        ImUserRequests.requestBuddyList();
        return Collections.emptyList();
    }

    @Override
    public Map<Long, Byte> getStatuses(List<Long> buddies) {
        ImUserRequests.requestBuddyOnlineStatusBatch(buddies);
        return Collections.emptyMap();
    }

    /**
     * Passes the loaded groups to the sink with 1 as the second argument; topUidList is not
     * forwarded.
     */
    @Override
    public void onBuddyListLoaded(List<Long> topUidList, List<GroupMemberList> groups) {
        if (repository != null) {
            repository.updateGroup(groups, 1);
        }
    }

    @Override
    public void onBuddyOnlineStatusList(Map<Long, Byte> statusMap) {
        if (repository != null) {
            repository.setStatuses(statusMap);
        }
    }

    @Override
    public void onBuddyOnlineStatusChanged(long uid, byte status) {
        if (repository != null) {
            repository.setStatus(uid, status);
        }
    }

    @Override
    public void onAddBuddy(long uid, long familyGroup) {
        if (repository != null) {
            repository.setGroup(uid, familyGroup);
        }
    }

    @Override
    public void onDeleteBuddy(long uid) {
        if (repository != null) {
            repository.deleteBuddy(uid);
        }
    }


    @Override
    public void onDelBlackListBatch(long uids, int resCode) {
    }

    @Override
    public void onMoveBuddyToBackList(long uid, int reason) {
    }

    @Override
    public void removeBuddy(long id) {
        ImUserRequests.requestFolderList(id);
    }

    @Override
    public void clear() {

    }
}
