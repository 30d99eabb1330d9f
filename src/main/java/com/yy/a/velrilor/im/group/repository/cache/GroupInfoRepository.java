/*
 * Serves group data from an in-memory GroupInfoCache backed by two database tables: a repo table
 * of GroupEntity rows holding ids and message mode, and a cache table of full GroupRecord rows.
 * Reads check memory first and fall back to the database only when database is set and the caller
 * is off the main thread. Rows found there are put into memory so the next read hits. saveAll
 * replaces memory and brings the repo table in line by diff; deleteAll merges into memory and does
 * the same for the cache table. pendingGroups is a separate list that only containsGroup reads.
 */
package com.yy.a.velrilor.im.group.repository.cache;

import android.os.Looper;

import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.ListDiffUtils;
import com.yy.a.velrilor.im.db.DbManager;
import com.yy.a.velrilor.im.db.UserDatabase;
import com.yy.a.velrilor.im.group.msgmode.MsgRcvModeConverter;
import com.yy.a.velrilor.im.group.repository.EmptyGroupRepository;
import com.yy.a.velrilor.im.group.repository.entity.GroupEntity;
import com.yy.a.velrilor.im.group.repository.entity.GroupRecord;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class GroupInfoRepository extends EmptyGroupRepository {
    GroupInfoCache cache = new GroupInfoCache();
    /**
     * Filled by saveAll, trimmed by removeGroup and emptied by clear.
     */
    List<GroupInfo> pendingGroups = new ArrayList<>();
    /**
     * Null until set, for example by GroupInfoRepositoryInjector.injectDatabase, and set back to
     * null by clear; while it is null every database step is skipped.
     */
    @Inject UserDatabase database;

    @Override
    public List<GroupInfo> getAllGroups() {
        List<GroupInfo> groups = cache.getGroups();
        if (CollectionUtils.isEmpty(groups)) {
            if (database != null) {
                // Thread ids are compared to keep database reads off the main thread; on the main
                // thread an empty cache yields an empty list.
                if (Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()) {
                    // do nothing
                } else {
                    // Repo table rows carry only ids and message mode, so the GroupInfos cached
                    // here have no groupName or other details.
                    List<GroupEntity> entities = database.getGroupRepoDao().getAll();
                    groups = toGroupInfos(entities);
                    cache.replaceAll(groups);
                }
            }
        }
        // A new ArrayList is returned, so callers can change it without touching the cache.
        List<GroupInfo> ret = new ArrayList<>();
        ret.addAll(groups);
        return ret;
    }

    public List<GroupInfo> getCachedGroups() {
        return cache.getGroups();
    }

    /**
     * Returns the stored version of each input group, in input order. A cache hit counts only if
     * its groupName is not empty. Otherwise the row is read from the database off the main thread.
     * Groups found nowhere are dropped, so the result can be shorter than the input.
     */
    @Override
    public List<GroupInfo> filterGroups(List<GroupInfo> groups) {
        List<GroupInfo> ret = new ArrayList<>();
        for (GroupInfo g : groups) {
            GroupInfo c = cache.findGroup(g.groupId, g.subGroupId);
            // An empty groupName marks an entry as incomplete, such as one loaded by getAllGroups,
            // so it is read again from the cache table.
            if (c != null && !CollectionUtils.isEmpty(c.groupName)) {
                ret.add(c);
            } else {
                if (database == null) {
                    // do nothing
                } else {
                    if (Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()) {
                        // do nothing

                    } else {
                        GroupRecord row = database.getGroupCacheDao().findGroup(g.groupId, g.subGroupId);
                        if (row != null) {
                            c = toGroupInfo(row);
                            cache.upsert(c);
                            ret.add(c);
                        }
                    }
                }
            }
        }
        return ret;
    }

    public void registerDbListener() {
        // Passes this instance to the chat database's inject method.
        DbManager.getChatDb().inject(this);
    }

    public GroupInfo getCachedGroup(int gid, int sid) {
        // Memory only; never reads the database.
        return cache.findGroup(gid, sid);
    }

    @Override
    public GroupInfo findGroup(int gid, int sid) {
        if (sid == 0) {
            // A zero subgroup id stands for the group itself, so findGroup(42, 0) looks up (42,
            // 42); getCachedGroup and filterGroups do not apply this rule.
            sid = gid;
        }
        GroupInfo g = cache.findGroup(gid, sid);
        if (g == null) {
            if (database == null) {
                // do nothing
            } else {
                // On the main thread a cache miss returns null even if the row exists.
                if (Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()) {
                    // do nothing
                } else {
                    GroupRecord row = database.getGroupCacheDao().findGroup(gid, sid);
                    if (row != null) {
                        g = toGroupInfo(row);
                        cache.upsert(g);
                    }
                }
            }
        }
        return g;
    }

    @Override
    public boolean containsGroup(int gid, int sid) {
        // Only pendingGroups is searched, so a group that is in the cache or database but was
        // never passed to saveAll reports false.
        for (GroupInfo g : pendingGroups) {
            if (gid == g.groupId && sid == g.subGroupId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void clear() {
        pendingGroups.clear();
        cache.clear();
        // With database dropped, later reads and writes touch memory only until it is set again.
        database = null;
    }

    @Override
    public void saveAll(List<GroupInfo> groups) {
        // Groups are appended, so saving the same group twice leaves two pending entries.
        pendingGroups.addAll(groups);
        // Memory is replaced before the database is touched, so reads see the new list even when
        // database is null.
        cache.replaceAll(groups);
        if (database == null) {
            // do nothing
            return;
        } else {
            List<GroupEntity> entitys = toEntities(groups);
            // The database work runs on the calling thread; there is no main-thread check here.
            List<GroupEntity> oldData = database.getGroupRepoDao().getAll();
            // Rows the diff reports as changed are updated, missing ones deleted and new ones
            // inserted, so the repo table ends up matching groups; empty batches are not sent.
            ListDiffUtils.diff(new ListDiffUtils.DiffCallback<GroupEntity>(oldData, entitys) {
                @Override
                public void onChanged(List<GroupEntity> items) {
                    if (!CollectionUtils.isEmpty(items))
                        database.getGroupRepoDao().update(items);
                }

                @Override
                public void onRemoved(List<GroupEntity> items) {
                    if (!CollectionUtils.isEmpty(items))
                        database.getGroupRepoDao().delete(items);
                }

                @Override
                public void onInserted(List<GroupEntity> items) {
                    if (!CollectionUtils.isEmpty(items))
                        database.getGroupRepoDao().insert(items);
                }
            });
        }
    }

    @Override
    public void deleteAll(List<GroupInfo> groups) {
        // Null or empty input leaves both memory and the database untouched.
        if (CollectionUtils.isEmpty(groups))
            return;
        List<Integer> gids = new ArrayList<>();
        List<Integer> sids = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            // Each group is merged into memory, and its ids go into two parallel lists, so index i
            // of gids and of sids together form one key.
            cache.upsert(groups.get(i));
            gids.add(groups.get(i).groupId);
            sids.add(groups.get(i).subGroupId);
        }
        if (database == null) {
            return;
        }
        List<GroupRecord> list = toRowList(groups);
        // Only the existing cache-table rows for the given keys are fetched, so the diff compares
        // against those rows alone.
        List<GroupRecord> oldData = database.getGroupCacheDao().findGroups(
                CollectionUtils.toIntArray(gids),
                CollectionUtils.toIntArray(sids));
        if (CollectionUtils.isEmpty(oldData)) {
            // With no existing rows, every record is inserted without diffing.
            database.getGroupCacheDao().insert(list);
        } else {
            ListDiffUtils.diff(new ListDiffUtils.DiffCallback<GroupRecord>(
                    oldData, list) {
                @Override
                public void onChanged(List<GroupRecord> items) {
                    if (!CollectionUtils.isEmpty(items))
                        database.getGroupCacheDao().update(items);
                }

                @Override
                public void onRemoved(List<GroupRecord> items) {
                    if (!CollectionUtils.isEmpty(items))
                        database.getGroupCacheDao().delete(items);
                }

                @Override
                public void onInserted(List<GroupRecord> items) {
                    if (!CollectionUtils.isEmpty(items))
                        database.getGroupCacheDao().insert(items);
                }
            });
        }
    }

    private List<GroupInfo> toGroupInfos(List<GroupEntity> entities) {
        // Only groupId, subGroupId and msgRcvMode are set; for example a row with code 2 gives
        // Msg_Rcv_Sum and code 7 gives Msg_Rcv_Default.
        List<GroupInfo> ret = new ArrayList<>(entities.size());
        for (GroupEntity e : entities) {
            GroupInfo g = new GroupInfo();
            g.groupId = e.groupId;
            g.subGroupId = e.folderId;
            GroupInfo.GroupMsgRcvMode mode = MsgRcvModeConverter.fromCode(e.msgRcvMode);
            g.msgRcvMode = mode;
            ret.add(g);
        }
        return ret;
    }

    private List<GroupEntity> toEntities(List<GroupInfo> groups) {
        List<GroupEntity> ret = new ArrayList<>(groups.size());
        for (GroupInfo g : groups) {
            GroupEntity e = new GroupEntity();
            e.groupId = g.groupId;
            e.folderId = g.subGroupId;
            // Stored as the code that fromCode reads back; a null msgRcvMode is stored as 1.
            e.msgRcvMode = MsgRcvModeConverter.toCode(g.msgRcvMode);
            ret.add(e);
        }
        return ret;
    }

    private GroupInfo toGroupInfo(GroupRecord row) {
        return GroupInfoCache.toGroupInfo(row);
    }

    private List<GroupRecord> toRowList(List<GroupInfo> groups) {
        List<GroupRecord> ret = new ArrayList<>(groups.size());
        for (GroupInfo g : groups) {
            ret.add(GroupInfoCache.toEntity(g));
        }
        return ret;
    }

    public void removeGroup(int gid, int sid) {
        // List.remove drops only the first entry that GroupInfo.equals treats as equal to this
        // probe, which carries nothing but the two ids.
        GroupInfo info = new GroupInfo();
        info.groupId = gid;
        info.subGroupId = sid;
        pendingGroups.remove(info);
    }
}
