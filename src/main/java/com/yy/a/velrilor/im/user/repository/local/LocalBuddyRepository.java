/*
 * Serves buddy profiles from a BuddyCache in front of a UserDatabase. Reads try the cache first
 * and reach the database only off the main thread, caching the rows they find. Saves update the
 * cache at once and insert into the database on a shared executor. register supplies the database
 * through the chat database component, and clear drops it again.
 */
package com.yy.a.velrilor.im.user.repository.local;

import android.os.Looper;

import com.yy.a.velrilor.basesdk.im.group2.GroupMemberInfo;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.im.db.DbManager;
import com.yy.a.velrilor.im.db.UserDatabase;
import com.yy.a.velrilor.im.user.repository.BuddyRepository;
import com.yy.a.velrilor.im.user.repository.NullBuddyRepository;
import com.yy.a.velrilor.im.user.repository.local.entity.Buddy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class LocalBuddyRepository extends NullBuddyRepository {

    @Inject
    UserDatabase database;
    BuddyCache cache = new BuddyCache();

    BuddyRepository remoteRepository;

    public LocalBuddyRepository(BuddyRepository remoteRepository) {
        this.remoteRepository = remoteRepository;
    }

    public void register() {
        DbManager.getChatDb().inject(this);
    }

    @Override
    public void clear() {
        // Only the database handle is dropped; cached entries stay readable through getBuddy and
        // getBuddies.
        database = null;
    }

    public GroupMemberInfo getCachedBuddy(long uid) {
        return cache.getBuddy(uid);
    }

    @Override
    public GroupMemberInfo getBuddy(long uid) {
        // A cache hit is returned on any thread; a miss on the main thread returns null instead of
        // reading the database.
        GroupMemberInfo info = cache.getBuddy(uid);
        // The database is only read off the main thread
        if (info != null || Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()) {
            return info;
        }
        return fetchBuddy(uid);
    }

    @Override
    public List<GroupMemberInfo> getBuddies(long[] uids) {
        // Cached hits come first and database rows after. For uids 1, 2 and 3 with only 2 cached,
        // off the main thread the result is 2 followed by any rows for 1 and 3; on the main thread
        // it is just 2.
        List<GroupMemberInfo> infos = new ArrayList<>();
        List<Long> gotNames = new ArrayList<>();
        for (int i = 0; i < uids.length; i++) {
            Buddy buddy = cache.get(uids[i]);
            // A cached entry with an empty nick counts as a miss and is looked up again in the
            // database.
            if (buddy != null && !CollectionUtils.isEmpty(buddy.nick)) {
                infos.add(BuddyCache.toInfo(buddy));
            } else {
                gotNames.add(uids[i]);
            }
        }
        if (!CollectionUtils.isEmpty(gotNames) && Looper.getMainLooper().getThread().getId() != Thread.currentThread().getId()) {
            infos.addAll(fetchBuddies(gotNames));
        }
        return infos;
    }

    @Override
    public void saveBuddy(GroupMemberInfo info) {
        // The cache is updated on the calling thread, so a getBuddy right after this call sees the
        // new data even before the insert runs.
        final Buddy buddy = cache.cacheBuddy(info);
        if (database == null) {
            return;
        }
        SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // The field is read once here, so a clear that happens after the task was queued
                // skips the insert instead of failing.
                UserDatabase db = database;
                if (db != null) {
                    db.getUserLocalDao().insertBuddy(buddy);
                }
            }
        });
    }

    @Override
    public void saveBuddies(List<GroupMemberInfo> infos) {
        final List<Buddy> buddies = new ArrayList<>();
        for (GroupMemberInfo info : infos) {
            buddies.add(cache.cacheBuddy(info));
        }
        if (database == null) {
            return;
        }
        SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                UserDatabase db = database;
                if (db != null) {
                    db.getUserLocalDao().insertBuddies(buddies);
                }
            }
        });
    }

    @Override
    public void updateRemark(long uid, String remark) {
        // The lookup and update run on the calling thread. If there is no database, or no row for
        // the uid, neither the cache nor the table changes.
        UserDatabase db = database;
        if (db != null) {
            Buddy buddy = db.getUserLocalDao().findBuddy(uid);
            if (buddy == null) {
                return;
            }
            buddy.displayName = remark;
            cache.putBuddy(buddy);
            db.getUserLocalDao().updateBuddy(buddy);
        }
    }

    private GroupMemberInfo fetchBuddy(long uid) {
        UserDatabase db = database;
        if (db == null) {
            return null;
        }
        Buddy buddy = db.getUserLocalDao().findBuddy(uid);
        if (buddy == null) {
            return null;
        }
        cache.putBuddy(buddy);
        return BuddyCache.toInfo(buddy);
    }

    private List<GroupMemberInfo> fetchBuddies(List<Long> uids) {
        UserDatabase db = database;
        if (db == null) {
            return Collections.emptyList();
        }
        List<Buddy> buddies = db.getUserLocalDao().findBuddies(CollectionUtils.toLongArray(uids));
        if (CollectionUtils.isEmpty(buddies)) {
            return Collections.emptyList();
        }
        List<GroupMemberInfo> list = new ArrayList<>();
        for (Buddy buddy : buddies) {
            cache.putBuddy(buddy);
            list.add(BuddyCache.toInfo(buddy));
        }
        return list;
    }
}
