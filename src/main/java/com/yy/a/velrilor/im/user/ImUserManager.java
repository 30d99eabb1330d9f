/*
 * Serves member and buddy lookups from a local repository and falls back to a remote API when data
 * is missing or a remote fetch is forced. Results are reported as events (MemberListResult,
 * NicknameMapResult, ImItemsEvent) to a listener taken from the host. The constructor registers
 * the component interfaces and injects localStore and remoteApi, so both are set before any other
 * call. eventSink is set only in onHostAttached, and each event post checks it for null. start
 * registers the local store and stop clears it.
 */
package com.yy.a.velrilor.im.user;

import com.im.outlet.user.ImUserRequests;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.im.items.ImItemsEvent;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberInfo;
import com.yy.a.velrilor.basesdk.im.group2.MemberDao;
import com.yy.a.velrilor.basesdk.im.group2.UidTags;
import com.yy.a.velrilor.basesdk.im.group.message.MemberListResult;
import com.yy.a.velrilor.basesdk.im.group.message.NicknameMapResult;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.im.UserController;
import com.yy.a.velrilor.im.user.component.UserComponentImpl;
import com.yy.a.velrilor.im.user.module.RepositoryModule;
import com.yy.a.velrilor.im.user.repository.BuddyRepository;
import com.yy.a.velrilor.im.user.repository.local.LocalBuddyRepository;
import com.yy.app.velrilor.im.user.repository.remote.BuddyInfoRemote;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ImUserManager extends ComponentManager implements ComponentHandler, MemberDao, UserController, BuddyRepository {

    /**
     * Set by ImUserManagerMembersInjector during registerModules, together with remoteApi.
     */
    @Inject
    LocalBuddyRepository localStore;
    @Inject
    BuddyInfoRemote remoteApi;

    /**
     * Stays null until onHostAttached runs; events raised before then are dropped.
     */
    EventListener eventSink;

    public ImUserManager(Component component) {
        super(component);
        registerModules();
    }


    /**
     * Injection passes this manager to RepositoryModule, so it must run after the superclass
     * constructor has finished.
     */
    private void registerModules() {
        registerComponentClass(Component.class);
        registerComponentClass(ComponentHandler.class);
        registerComponentClass(MemberDao.class);
        registerComponentClass(UserController.class);

        //注入依赖
        UserComponentImpl.builder()
                .setModule(new RepositoryModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onHostAttached(ComponentHost host, int firstIndex) {
        // The listener is looked up as component id 3; firstIndex is not used.
        eventSink = host.getComponentById(3, EventListener.class);
    }

    @Override
    public void start() {
        localStore.register();
    }

    @Override
    public void stop() {
        localStore.clear();
    }

    @Override
    public void updateStatus(GroupMemberInfo buddy, int type) {
        // Type 1 stores the buddy and, when it is non-null, passes its uid to pullUsers. Every
        // type posts the event, and a null buddy is posted as a one-element list holding null.
        if (type == 1) {
            localStore.saveBuddy(buddy);
            if (buddy != null) {
                List<Long> list = new ArrayList<>();
                list.add(buddy.uid);
                pullUsers(list);
            }
        }

        if (eventSink != null) {
            MemberListResult result = new MemberListResult();
            result.members = Arrays.asList(buddy);
            eventSink.onEvent(result);
        }
    }

    @Override
    public void setMemberFlag(long userId, boolean profile) {
        // The class lock covers only the task submission; LoadUsersTask itself runs later on the
        // shared executor without the lock. profile becomes the task's forceRemote flag.
        synchronized (ImUserManager.class) {
            SchedulerProvider.getInstance().getExecutorService().execute(new LoadUsersTask(new long[]{userId}, profile));
        }
    }

    @Override
    public GroupMemberInfo getMemberCached(long uid, boolean forceNet) {
        // The locally stored value is returned even when forceNet starts a remote fetch, so
        // callers may get null or an older record. The remote result is not returned here.
        GroupMemberInfo buddy = localStore.getBuddy(uid);
        if (buddy != null && !forceNet) {
            List<GroupMemberInfo> list = new ArrayList<>();
            list.add(buddy);

            MemberListResult result = new MemberListResult();
            result.members = list;
            if (eventSink != null) {
                eventSink.onEvent(result);
            }
        } else {
            remoteApi.getBuddy(uid);
        }
        return buddy;
    }

    @Override
    public GroupMemberInfo getMember(final long uid) {
        // On a miss, getMemberCached runs on the executor and the caller gets null now; any later
        // data reaches callers only as an event.
        GroupMemberInfo member = localStore.getCachedBuddy(uid);

        if (member == null) {
            SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    getMemberCached(uid, false);
                }
            });
        }

        return member;
    }

    @Override
    public List<GroupMemberInfo> queryMembers(long[] uids) {
        return localStore.getBuddies(uids);
    }

    /**
     * Source 1 stores the users. Source 0 requests the uids in whoNoProfiles remotely when that
     * list is non-empty. The users are posted for every source value.
     */
    public void onUsersChanged(List<GroupMemberInfo> users, int source, List<Long> whoNoProfiles) {
        if (source == 1) {
            localStore.saveBuddies(users);
        } else if (source == 0 && !CollectionUtils.isEmpty(whoNoProfiles)) {
            remoteApi.getBuddies(CollectionUtils.toLongArray(whoNoProfiles));
        }

        if (eventSink != null) {
            MemberListResult result = new MemberListResult();
            result.members = users;
            eventSink.onEvent(result);
        }
    }

    @Override
    public void saveBuddies(List<UidTags> items) {
        if (eventSink != null) {
            eventSink.onEvent(new ImItemsEvent(items));
        }
    }

    @Override
    public void updateRemarks(Map<Long, String> bulks) {
        NicknameMapResult result = null;
        Map<Long, String> nickMap = new HashMap<>();
        // A null bulks map throws here. Entries with an empty remark are neither stored nor added
        // to nickMap, so the event carries only non-empty remarks and is posted even when none
        // remain.
        for (Map.Entry<Long, String> entry : bulks.entrySet()) {
            Long uid = entry.getKey();
            String remark = entry.getValue();

            Logger.debug(this, "remark test: onGetBuddyRemarkListByUids(); uid = %d ,remark = %s", uid, remark);

            if (CollectionUtils.isEmpty(remark)) {
                continue;
            }
            localStore.updateRemark(uid, remark);
            nickMap.put(uid, remark);
        }

        if (eventSink != null) {
            result = new NicknameMapResult();
            result.nicknames = nickMap;
            eventSink.onEvent(result);
        }
    }

    @Override
    public void updateRemark(long uid, String remark) {
        // The remark is always stored, but the event is posted only when the buddy exists in the
        // local store.
        localStore.updateRemark(uid, remark);

        GroupMemberInfo buddy = localStore.getBuddy(uid);
        if (eventSink != null && buddy != null) {
            NicknameMapResult result = new NicknameMapResult();
            Map<Long, String> map = new HashMap<>();
            map.put(uid, remark);
            result.nicknames = map;
            eventSink.onEvent(result);
        }
    }

    @Override
    public void updateName(String name, long uid) {
        remoteApi.updateRemark(uid, name);
    }

    public void pullUsers(List<Long> uids) {
        ImUserRequests.requestRemoveBuddies(uids);
    }


    @Override
    public void deleteMember(long uid) {
        ImUserRequests.requestRemoveBuddies(Collections.singletonList(uid));
    }

    @Override
    public void deleteMembers(long[] uids) {
        remoteApi.getBuddies(uids);
    }

    /**
     * Splits a batch of uids into cached members, which are posted at once, and uncached uids,
     * which onUsersChanged requests remotely with source 0.
     */
    private class LoadUsersTask implements Runnable {

        long[] uids;
        boolean forceRemote;


        LoadUsersTask(long[] uids, boolean forceNet) {
            this.uids = uids;
            this.forceRemote = forceNet;
        }

        @Override
        public void run() {
            List<GroupMemberInfo> members = localStore.getBuddies(uids);
            // When nothing is cached or a remote fetch is forced, the whole batch is requested
            // remotely and no event is posted now.
            if (CollectionUtils.isEmpty(members) || forceRemote) {
                remoteApi.getBuddies(uids);
            } else {
                // 收集本地缓存中没有资料的uid
                List<Long> noProfiles = new ArrayList<Long>();
                // A linear scan for each uid. For uids {5, 7} with only member 5 cached,
                // noProfiles becomes [7]: member 5 is posted and 7 is requested remotely.
                for (int i = 0; i < uids.length; ++i) {
                    boolean hasCache = false;
                    for (GroupMemberInfo member : members) {
                        if (member.uid == uids[i]) {
                            hasCache = true;
                            break;
                        }
                    }
                    if (!hasCache) {
                        noProfiles.add(uids[i]);
                    }
                }
                onUsersChanged(members, 0, noProfiles);
            }
        }
    }

}
