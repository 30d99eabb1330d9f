/*
 * Keeps buddy groups in an in-memory BuddyGroupCache and mirrors them into two Room tables through
 * the injected UserDatabase: buddy rows keyed by uid and group rows keyed by id. Reads come from
 * the cache and fall back to the database only when the cache is empty and the caller is off the
 * main thread. Every write updates the cache first. Statuses stay in memory only, while group and
 * membership writes are also persisted when database is set, and a full list is reconciled against
 * the stored rows with ListDiffUtils. database is null until injection after register(), and
 * clear() sets it back to null.
 */
package com.yy.a.velrilor.im.buddy.repository.impl;

import android.os.Looper;

import androidx.core.util.Pair;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.im.group2.GroupMember;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberList;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.ListDiffUtils;
import com.yy.a.velrilor.im.buddy.repository.BuddyDataSink;
import com.yy.a.velrilor.im.buddy.repository.StubBuddyRepository;
import com.yy.a.velrilor.im.buddy.repository.impl.entity.Buddy;
import com.yy.a.velrilor.im.buddy.repository.impl.entity.BuddyGroup;
import com.yy.a.velrilor.im.db.DbManager;
import com.yy.a.velrilor.im.db.UserDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class BuddyRepositoryImpl extends StubBuddyRepository {

    /**
     * Null until injected; every database access in this class is guarded by a null test on it.
     */
    @Inject
    UserDatabase database;

    BuddyGroupCache cache;

    BuddyDataSink sink;

    Component appExecutor;

    /**
     * Starts with an empty cache and no database, so until the field is injected the repository
     * works in memory only.
     */
    public BuddyRepositoryImpl(BuddyDataSink sink, Component appExecutor) {
        cache = new BuddyGroupCache();
        this.sink = sink;
        this.appExecutor = appExecutor;
    }

    @Override
    public List<GroupMemberList> getBuddies() {
        List<GroupMemberList> buddies = cache.getBuddies();
        // A non-empty cache, or a missing database, returns the cached list as it is.
        if (CollectionUtils.isEmpty(buddies) && database != null) {
            // On the main thread the database is not queried and the empty cached list is
            // returned, so a main-thread read can see no buddies while a background read sees
            // stored ones.
            boolean mainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
            if (mainThread) {
                return buddies;
            }
            List<GroupMemberList> allBuddies = new ArrayList<>();
            // Each stored group becomes a GroupMemberList filled with the uids whose buddy row has
            // that groupId; for example, groups 1 and 2 with rows (10,1), (11,1) and (12,2) give
            // [1:{10,11}, 2:{12}].
            List<BuddyGroup> buddyGroups = database.getBuddyCacheDao().getAll();
            if (CollectionUtils.isEmpty(buddyGroups)) {
                // Collections.emptyList() is immutable, unlike the cache's list.
                return Collections.emptyList();
            }
            for (int i = 0; i < buddyGroups.size(); i++) {
                BuddyGroup buddyGroup = buddyGroups.get(i);
                GroupMemberList buddy = new GroupMemberList();
                buddy.groupId = buddyGroup.groupId;
                buddy.groupName = buddyGroup.groupName;
                if (database != null) {
                    List<Buddy> rs = database.getBuddyRepoDao().getByGroup(buddy.groupId);
                    for (int j = 0; j < rs.size(); j++) {
                        buddy.addNewMember(rs.get(j).uid);
                    }
                }
                // The rebuilt groups are returned but not stored in the cache, so each
                // off-main-thread call on an empty cache reads the database again.
                allBuddies.add(buddy);
            }
            return allBuddies;
        }
        return buddies;
    }

    @Override
    public Map<Long, Byte> getStatuses(List<Long> uids) {
        Map<Long, Byte> uidStatusMap = new HashMap<>();
        for (int i = 0; i < uids.size(); i++) {
            GroupMember member = cache.findBuddy(uids.get(i));
            if (member != null && member.roleType != -1) {
                uidStatusMap.put(member.uid, member.roleType);
            }
        }
        return uidStatusMap;
    }

    @Override
    public void setStatus(long uid, byte status) {
        // The status lives only in the cached member's roleType and is never written to the
        // database; a uid that is not cached is ignored.
        GroupMember member = cache.findBuddy(uid);
        if (member != null) {
            member.roleType = status;
            cache.updateBuddy(member);
        }
    }

    @Override
    public void setStatuses(Map<Long, Byte> uidStatusMap) {
        // Applies the same steps as setStatus to each entry, skipping uids that are not cached
        // without any signal.
        for (Map.Entry<Long, Byte> entry : uidStatusMap.entrySet()) {
            GroupMember member = cache.findBuddy(entry.getKey());
            if (member != null) {
                member.roleType = entry.getValue();
                cache.updateBuddy(member);
            }
        }
    }

    @Override
    public void setBuddies(List<GroupMemberList> buddies) {
        // The cache takes the new list before the database check, so it changes even when there is
        // nothing to persist to.
        cache.setBuddies(buddies);
        Pair<List<BuddyGroup>, List<Buddy>> cacheGroupToBuddies = buildRecords(buddies);

        final List<Buddy> buddyList = cacheGroupToBuddies.second;
        final List<BuddyGroup> groupData = cacheGroupToBuddies.first;

        if (database == null) {
            return;
        }
        // Stored rows are read on the calling thread and diffed against the rows built from the
        // new list; the callbacks send changed, removed and inserted rows to the matching DAO
        // batch call and skip empty batches.
        final List<Buddy> allBuddies = database.getBuddyRepoDao().getAll();
        final List<BuddyGroup> allBuddyGroups = database.getBuddyCacheDao().getAll();
        ListDiffUtils.diff(new ListDiffUtils.DiffCallback <Buddy>(allBuddies, buddyList) {
            @Override
            public void onChanged(List <Buddy> changeList) {
                if (!CollectionUtils.isEmpty(changeList)) {
                    database.getBuddyRepoDao().updateAll(changeList);
                }
            }

            @Override
            public void onRemoved(List <Buddy> removedList) {
                if (!CollectionUtils.isEmpty(removedList)) {
                    database.getBuddyRepoDao().deleteAll(removedList);
                }
            }

            @Override
            public void onInserted(List <Buddy> insertedMembers) {
                if (!CollectionUtils.isEmpty(insertedMembers)) {
                    database.getBuddyRepoDao().insertAll(insertedMembers);
                }
            }
        });
        // Groups are reconciled after buddy rows, using the same pattern on the buddyGroup table.
        ListDiffUtils.diff(new ListDiffUtils.DiffCallback <BuddyGroup>(allBuddyGroups, groupData) {
            @Override
            public void onChanged(List <BuddyGroup> changeList) {
                if (!CollectionUtils.isEmpty(changeList)) {
                    database.getBuddyCacheDao().updateAll(changeList);
                }
            }

            @Override
            public void onRemoved(List <BuddyGroup> removedList) {
                if (!CollectionUtils.isEmpty(removedList)) {
                    database.getBuddyCacheDao().delete(removedList);
                }
            }

            @Override
            public void onInserted(List <BuddyGroup> insertedMembers) {
                if (!CollectionUtils.isEmpty(insertedMembers)) {
                    database.getBuddyCacheDao().insertAll(insertedMembers);
                }
            }
        });

    }

    @Override
    public void removeBuddy(long uid) {
        // Moves the uid into cached group -1, which happens only if such a group is cached, then
        // writes a buddy row with groupId -1 through the DAO's insert method.
        cache.moveBuddy(uid, -1);
        if (database != null) {
            Buddy buddy = new Buddy();
            buddy.uid = uid;
            buddy.groupId = -1;
            database.getBuddyRepoDao().insert(buddy);
        }
    }

    public void setGroup(long uid, long groupId) {
        // The cache adds the uid to groupId without removing it from other groups, while the
        // stored row for that uid carries the new groupId narrowed to int.
        cache.updateGroup(uid, groupId);
        if (database != null) {
            Buddy buddy = new Buddy();
            buddy.uid = uid;
            buddy.groupId = (int) groupId;
            database.getBuddyRepoDao().insert(buddy);
        }
    }

    public void deleteBuddy(long uid) {
        // Removes the uid from the cache and then its stored row; the delete statement matches on
        // uid alone, so groupId can stay unset.
        cache.removeBuddy(uid);
        if (database != null) {
            Buddy buddy = new Buddy();
            buddy.uid = uid;
            database.getBuddyRepoDao().delete(buddy);
        }
    }

    /**
     * Flattens the group list into one BuddyGroup per group and one Buddy per member; for example,
     * groups of 3 and 2 members give 2 group rows and 5 buddy rows. pair.first holds the groups
     * and pair.second holds the buddies.
     */
    private Pair<List<BuddyGroup>, List<Buddy>> buildRecords(List<GroupMemberList> allMembers) {
        List<Buddy> buddyList = new ArrayList<>();
        List<BuddyGroup> groupData = new ArrayList<>();
        for (GroupMemberList buddyList1 : allMembers) {
            BuddyGroup group = new BuddyGroup();
            group.groupName = buddyList1.groupName;
            group.groupId = buddyList1.groupId;
            groupData.add(group);
            for (GroupMember member : buddyList1.getMembers()) {
                Buddy buddy = new Buddy();
                buddy.uid = member.uid;
                // The row takes the member's own groupId, not the id of the list it sits in.
                buddy.groupId = member.groupId;
                buddyList.add(buddy);
            }
        }
        return new Pair<>(groupData, buddyList);
    }

    @Override
    public void clear() {
        cache.clear();
        // Dropping the database reference makes later writes cache-only until the field is
        // assigned again.
        database = null;
    }

    public void register() {
        // Passes this instance to the chat database's inject method; the database field stays null
        // until something assigns it.
        DbManager.getChatDb().inject(this);
    }
}
