/*
 * Keeps the cached buddy groups and online states for the IM layer and publishes changes as
 * GroupListResult or RoleMapResult events to the host's event listener. onHostAttached must run
 * first: it injects the repository and remote source, fetches the event components and starts a
 * worker thread for incoming IM handlers. load then registers the repository and requests the own
 * id and all buddies. listGroups returns at once and refreshes on the shared executor from the
 * cache or the remote source. Before a group list is published, member details from the MemberDao
 * component are copied into its members, and the GroupListener callbacks forward their arguments
 * to IM requests.
 */
package com.yy.a.velrilor.im.buddy;

import android.os.HandlerThread;

import com.im.outlet.ImOutlet;
import com.im.outlet.user.ImUserRequests;
import com.im.outlet.user.ImUserRequestsExtra;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.im.group2.MemberDao;
import com.yy.a.velrilor.basesdk.im.group2.GroupDao;
import com.yy.a.velrilor.basesdk.im.group2.GroupListener;
import com.yy.a.velrilor.basesdk.im.group2.GroupMember;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberInfo;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberList;
import com.yy.a.velrilor.basesdk.im.group.message.GroupListResult;
import com.yy.a.velrilor.basesdk.im.group.message.RoleMapResult;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.im.BuddyController;
import com.yy.a.velrilor.im.buddy.component.BuddyComponent;
import com.yy.a.velrilor.im.buddy.component.DaggerBuddyComponent;
import com.yy.a.velrilor.im.buddy.module.BuddyModule;
import com.yy.a.velrilor.im.buddy.repository.BuddyDataSink;
import com.yy.a.velrilor.im.buddy.repository.impl.BuddyRepositoryImpl;
import com.yy.a.velrilor.im.buddy.repository.remote.ImBuddyOtherHandler;
import com.yy.a.velrilor.im.buddy.repository.remote.ImBuddyRemoteSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class BuddyService extends ComponentManager implements ComponentHandler, GroupListener, GroupDao,
        BuddyDataSink, BuddyController {

    @Inject
    BuddyRepositoryImpl buddyRepository;

    @Inject
    ImBuddyRemoteSource remoteRepository;
    /**
     * Null until onHostAttached runs; while it is null, the notify helpers publish nothing.
     */
    EventListener eventListener;
    EventBus eventSender;
    private BuddyComponent component;
    /**
     * Started in onHostAttached. Starting the same HandlerThread a second time throws
     * IllegalThreadStateException, so the host may attach only once.
     */
    private HandlerThread workerThread = new HandlerThread("BUDDY_SERVICE_WORKER_THREAD");

    public BuddyService(Component parent) {
        super(parent);
        registerEventClasses();
    }

    private void registerEventClasses() {
        registerComponentClass(Component.class);
        registerComponentClass(ComponentHandler.class);
        registerComponentClass(GroupDao.class);
        registerComponentClass(BuddyController.class);
        registerComponentClass(GroupListener.class);
    }

    @Override
    public void load() {
        // buddyRepository is injected in onHostAttached, so load depends on the host having
        // attached first; before that, this call throws a NullPointerException.
        buddyRepository.register();
        ImUserRequests.requestMyImId();
        ImUserRequests.requestAllBuddies();
    }

    @Override
    public void clear() {
        buddyRepository.clear();
    }

    @Override
    public void sync() {
        listGroups(true);
    }

    @Override
    public void onHostAttached(ComponentHost host, int id) {
        // Injection must come before any use of buddyRepository or remoteRepository, which stay
        // null until this line completes.
        component = DaggerBuddyComponent.builder().module(new BuddyModule(this, this, host)).build();
        component.inject(this);

        eventListener = host.getComponentById(3, EventListener.class);
        eventSender = host.getComponentById(3, EventBus.class);

        workerThread.start();
        // The handler runs on the worker thread's looper, so incoming IM messages are handled off
        // the main thread; getLooper is called only after start, as it must be.
        ImBuddyOtherHandler handler = new ImBuddyOtherHandler(workerThread.getLooper(), host);
        ImOutlet.registerHandler(handler);
    }

    @Override
    public void updateGroup(List<GroupMemberList> groups, int partial) {
        // Only partial == 1 saves the groups to the repository. partial 0, which the refresh task
        // uses for cached data, enriches and publishes without saving again.
        if (!CollectionUtils.isEmpty(groups) || partial != 0) {
            if (partial == 1) {
                saveBuddies(groups);
            }
        }
        // Member details are copied into the group objects before publishing, so subscribers
        // receive members that already carry their details.
        applyBuddyInfos(groups);
        notifyBuddyListChanged(groups);
    }

    @Override
    public void setStatuses(Map<Long, Byte> statuses) {
        // The cache is updated before the event goes out, so a subscriber that reads statuses when
        // the event arrives sees the new values.
        buddyRepository.setStatuses(statuses);
        notifyOnlineStatus(statuses);
    }

    @Override
    public void setStatus(long uid, byte role) {
        buddyRepository.setStatus(uid, role);
        // A single change is wrapped in a one-entry map so subscribers handle it the same way as a
        // batch.
        Map<Long, Byte> roles = new HashMap<Long, Byte>();
        roles.put(uid, role);
        notifyOnlineStatus(roles);
    }

    @Override
    public void setGroup(long uid, long groupId) {
        // Non-positive uids are ignored. After the move, the whole cached list is re-enriched and
        // published, not just the moved member.
        if (uid > 0) {
            buddyRepository.setGroup(uid, groupId);
            applyBuddyInfos(buddyRepository.getBuddies());
            notifyBuddyListChanged(buddyRepository.getBuddies());
        }
    }

    @Override
    public void deleteBuddy(long uid) {
        // Same pattern as setGroup: non-positive uids are ignored, and the full cached list is
        // re-enriched and published after the removal.
        if (uid > 0) {
            buddyRepository.deleteBuddy(uid);
            applyBuddyInfos(buddyRepository.getBuddies());
            notifyBuddyListChanged(buddyRepository.getBuddies());
        }
    }

    @Override
    public List<GroupMemberList> listGroups(boolean refresh) {
        // The class lock only serializes task submission. The refresh runs later on the shared
        // executor, so the returned list is always empty, and cached data reaches callers through
        // the GroupListResult event.
        synchronized (BuddyService.class) {
            //在异步线程获取并更新UI
            SchedulerProvider.getInstance().getExecutorService().execute(
                    new BuddyRefreshTask(refresh));
            return Collections.emptyList();
        }

    }

    @Override
    public Map<Long, Byte> queryRoles(long[] uids, boolean forceRemote) {
        // Example: for uids [1,2,3], with 1 and 2 cached and forceRemote false, the cached map is
        // returned and only uid 3 is requested remotely. With an empty cache or forceRemote true,
        // every uid is requested and an empty map is returned, so the caller gets nothing
        // synchronously.
        Map<Long, Byte> statuses = buddyRepository.getStatuses(CollectionUtils.toLongList(uids));
        if (!CollectionUtils.isEmpty(statuses) && !forceRemote) {
            List<Long> missingUids = new ArrayList<Long>();
            for (int i = 0; i < uids.length; i++) {
                if (statuses.get(uids[i]) == null) {
                    missingUids.add(uids[i]);
                }
            }
            if (!CollectionUtils.isEmpty(missingUids)) {
                remoteRepository.getStatuses(missingUids);
            }
            return statuses;
        }
        remoteRepository.getStatuses(CollectionUtils.toLongList(uids));
        return Collections.EMPTY_MAP;
    }

    @Override
    public boolean isGroupExists(long uid) {
        // Returns true as soon as any cached group contains a member with this uid, and false when
        // the cache is empty or no group contains it.
        List<GroupMemberList> groups = buddyRepository.getBuddies();
        if (CollectionUtils.isEmpty(groups)) {
            return false;
        }
        for (GroupMemberList group : groups) {
            if (group.findMember(uid) != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<GroupMemberList> listAllGroups() {
        // Returns what the repository holds, with no refresh and without copying member details in
        // first.
        return buddyRepository.getBuddies();
    }

    @Override
    public void deleteGroup(long groupId) {
        remoteRepository.removeBuddy(groupId);
    }

    /**
     * From here through onMembersChanged, each listener callback forwards its arguments to one
     * ImUserRequests or ImUserRequestsExtra call and leaves local state untouched. onMute also
     * logs, and it skips uids of 100 or less.
     */
    @Override
    public void onReady() {
        ImUserRequestsExtra.requestMyMsgNotify();
    }

    @Override
    public void onStatus(int gender) {
        ImUserRequestsExtra.requestNearbyUsers(gender);
    }

    @Override
    public void onGroupChanged(String areacode, String phone) {
        ImUserRequestsExtra.requestSmsVerifyCode(areacode, phone);
    }

    @Override
    public void onNoticeChanged(String longitude, String latitude) {
        ImUserRequestsExtra.requestLbsSetting(longitude, latitude);
    }

    @Override
    public void onLeave() {
        ImUserRequestsExtra.requestMyLocation();
    }

    @Override
    public void onConnected() {
        ImUserRequestsExtra.requestBlackListUsers();
    }

    @Override
    public void onJoin(long uid) {
        ImUserRequestsExtra.requestBuddyFolderUpdate(uid, "", "");
    }

    @Override
    public void onMute(long uid) {
        Logger.info(this, "requestDetailUserInfo uid: %d", uid);
        if (uid > 100) {
            ImUserRequests.requestBuddyInfo(uid);
        }
    }

    @Override
    public void onOffline(long uid) {
        ImUserRequests.requestUserStatus(uid);
    }

    @Override
    public void onMemberInfo(long uid, int gender, String nickname, String portrait, String message) {
        ImUserRequests.requestAddBuddy(uid, gender, nickname, portrait, message);
    }

    @Override
    public void onKicked(long uid, int isFriend, String message) {
        ImUserRequests.requestBuddyAddTactic(uid, isFriend, message);
    }

    @Override
    public void onNickChanged(long uid, String appkey, String message) {
        ImUserRequests.requestAddBuddyWithMessage(uid, appkey, message);
    }

    @Override
    public void onBanned(long uid) {
        ImUserRequests.requestFolderList(uid);
    }

    @Override
    public void onRoleChanged(long uid, int gender) {
        // Only uid and gender are passed on; the remaining request fields are sent as empty
        // strings and zero.
        ImUserRequests.requestSetBuddyInfo(uid, gender, "", "", "", (byte) 0);
    }

    @Override
    public void onMembersChanged(int groupId, Collection<Long> uids) {
        ImUserRequests.requestSetBuddyGroup(groupId, uids);
    }

    private void saveBuddies(List<GroupMemberList> groups) {
        buddyRepository.setBuddies(groups);
    }

    private void applyBuddyInfos(List<GroupMemberList> groups) {
        // The detail DAO is resolved through the component manager on each call, and each group's
        // members are looked up in one batch by their ids.
        MemberDao detailDao = getComponent(MemberDao.class);
        for (GroupMemberList group : groups) {
            List<GroupMemberInfo> infoList =
                    detailDao.queryMembers(CollectionUtils.toLongArray(group.getMemberIds()));
            for (GroupMemberInfo info : infoList) {
                // Infos whose uid is not in this group are skipped, and matching members are
                // overwritten in place through copyFrom.
                GroupMember member = group.findMember(info.uid);
                if (member != null) {
                    member.copyFrom(info);
                }
            }
        }
    }

    private void notifyBuddyListChanged(List<GroupMemberList> groups) {
        // Nothing is published until onHostAttached has fetched the listener.
        if (eventListener != null) {
            GroupListResult result = new GroupListResult();
            result.groups = groups;
            eventListener.onEvent(result);
        }
    }

    private void notifyOnlineStatus(Map<Long, Byte> statuses) {
        RoleMapResult result = new RoleMapResult();
        result.roles = statuses;
        if (eventListener != null) {
            eventListener.onEvent(result);
        }
    }

    private class BuddyRefreshTask implements Runnable {
        /**
         * True for sync and for every listGroups(true) call; in that case the cache is skipped and
         * the remote source is asked.
         */
        private boolean forceReload = false;

        BuddyRefreshTask(boolean forceReload) {
            this.forceReload = forceReload;
        }

        @Override
        public void run() {

            List<GroupMemberList> list = buddyRepository.getBuddies();
            // A non-empty cache without a forced reload is republished with partial 0, so it is
            // not saved again. An empty cache or a forced reload asks the remote source, and in
            // that case this task publishes nothing itself.
            if (!CollectionUtils.isEmpty(list) && !forceReload) {
                updateGroup(list, 0);
            } else {
                remoteRepository.getBuddies();
            }
        }
    }
}
