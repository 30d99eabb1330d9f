/*
 * Holds the client-side state of the channel currently joined: its ids, channel info and
 * sub-channel tree, online and mic user lists, admins, per-sub-channel roles, per-user flags and a
 * countdown. Writers that compare a sid against channelId drop updates for any other channel, so
 * setChannelIds must run before those updates arrive. Seat modes merged by updateUserSeats are
 * pushed into both the channel info and every node of the tree. The countdown is a self-reposting
 * task on ScheduledTaskRunner that recomputes remaining seconds from elapsed time instead of
 * decrementing a counter.
 */
package com.yy.app.velrilor.kernel.channel;

import android.annotation.SuppressLint;
import android.os.SystemClock;

import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.channel.flags.ChannelFlags;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.frameworks.utils.thread.ScheduledTaskRunner;
import com.bratevik.outlet.SessionEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * describe:频道数据存储和操作类
 * 1.频道信息
 * 2.子频道信息
 */
@SuppressLint("UseSparseArrays")
public class ChannelDataMgr {

    /**
     * Top-level channel id; every sid filter below compares against it, and setRootChannelNode
     * looks up the channel name in the tree by it.
     */
    private long channelId;

    private long topId;

    private long subId;

    private long ownerUid;

    public long getChannelId() {
        return channelId;
    }

    public long getSubId() {
        return subId;
    }

    void setChannelIds(long sid, long topChannelId, long subChannelId) {
        channelId = sid;
        topId = topChannelId;
        subId = subChannelId;
    }


    /**
     * Returns the object to its defaults when leaving a channel. Setting countdownSeconds to 0
     * makes the next countdown tick cancel itself. The user info cache, mic list, role map,
     * user-channel mapping and channel name are kept.
     */
    void reset() {
        channelId = 0;
        topId = 0;
        subId = 0;
        ownerUid = 0;
        userSeatMap.clear();
        onlineUids.clear();
        channelInfo = null;
        rootChannelNode = null;
        adminUids.clear();
        countdownSeconds = 0;
        micAllowed = true;
        isPaused = false;
        userStateMap.clear();
    }

    /**
     * Keyed by sub-channel id (compared with sid2 and currentSubSid); the value is the mode copied
     * onto channel info and tree nodes, and entries accumulate across updates through putAll.
     */
    private HashMap<Long, Integer> userSeatMap = new HashMap<Long, Integer>();
    //用户信息缓存
    private HashMap<Long, TypeInfo.ChannelUserInfo> userInfoMap = new HashMap<>();
    //频道信息缓存
    private TypeInfo.ChannelInfo channelInfo;
    //子信道信息缓存
    private TypeInfo.SubChannelTreeInfo rootChannelNode;

    /**
     * Copy-on-write, so code that reads or iterates it is not disturbed while setOnlineUids
     * replaces its contents.
     */
    private List<Long> onlineUids = new CopyOnWriteArrayList<>();

    private List<Long> micUids = new CopyOnWriteArrayList<>();

    // 倒计时器
    private long countdownStartMillis;
    /**
     * Remaining time is this base minus the whole seconds elapsed since countdownStartMillis;
     * elapsedRealtime is monotonic, so wall-clock changes do not shift it.
     */
    private long countdownBaseSeconds;
    private long countdownSeconds = 0;

    private boolean micAllowed = true;
    private List<Long> adminUids = new ArrayList<>();
    private boolean isPaused = false;
    private String channelName = "";
    private Map<Long, Map<Long, TypeInfo.ChannelRole>> roleMapByChannel = new HashMap<>();//key1:频道Id， v1:<key2:用户Id,v2:频道身份>
    /**
     * Top sid, then a string of sub-channel id followed by uid, then flags; for example sub 12 and
     * uid 345 give the key "12345".
     */
    private Map<Long, Map<String, ChannelFlags>> userStateMap = new HashMap<>();
    /**
     * Read by isUserAllowedByRole, which tests bit 33 of the stored value.
     */
    private Map<String, Long> userChannelMap = new HashMap<>();//key:userId+subId， v：主频道ID

    // 每隔一秒减一秒
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Stops and clamps to 0 once time is used up or nobody is online; a tick computed
            // after the base has run out can leave a negative value, which this check then turns
            // into 0.
            if (countdownSeconds <= 0 || onlineUids.size() <= 0) {
                countdownSeconds = 0;
                ScheduledTaskRunner.getInstance().cancel(countdownTask);
                return;
            }

            long timeElapsed = SystemClock.elapsedRealtime() - countdownStartMillis;
            // Integer division drops partial seconds: a base of 60 with 2500 ms elapsed gives 60 -
            // 2 = 58.
            countdownSeconds = countdownBaseSeconds - timeElapsed / 1000;

            // Re-posts itself every second; only the cancel above or the one in startCountdown
            // ends the loop.
            ScheduledTaskRunner.getInstance().postDelayed(this, 1000L);
        }
    };

    /**
     * Returns null both for an unknown uid and when the lookup throws, which is logged.
     */
    TypeInfo.ChannelUserInfo getUserInfo(long uid) {
        try {
            return userInfoMap.get(uid);
        } catch (Exception e) {
            Logger.error("ChannelDataMgr", "getChannelUserInfo error", e);
            return null;
        }
    }

    /**
     * Merges into the cache; uids already present are overwritten and the others are kept.
     */
    void putUserInfos(Map<Long, TypeInfo.ChannelUserInfo> infos) {
        userInfoMap.putAll(infos);
    }

    /**
     * 设置频道信息
     */
    void setChannelInfo(TypeInfo.ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    /**
     * 获取频道信息
     */
    TypeInfo.ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    /**
     * 设置频道树信息
     */
    void setRootChannelNode(TypeInfo.SubChannelTreeInfo rootChannelNode) {
        // rootChannelNode must be non-null, because its children are read below. The name comes
        // from the child keyed by channelId, so setChannelIds must run first; otherwise
        // channelName keeps its previous value.
        this.rootChannelNode = rootChannelNode;
        // 设置当前频道名称
        if (!CollectionUtils.isEmpty(this.rootChannelNode.children)) {
            TypeInfo.SubChannelTreeInfo subChannelTreeInfo = this.rootChannelNode.children.get(channelId);
            if (null != subChannelTreeInfo && null!=subChannelTreeInfo.topChannel){
                channelName=subChannelTreeInfo.topChannel.channelName;
            }
        }
    }

    /**
     * 获取频道树信息
     */
    public TypeInfo.SubChannelTreeInfo getRootChannelNode() {
        return rootChannelNode;
    }

    void setOwnerUid(long ownerUid) {
        this.ownerUid = ownerUid;
    }

    /**
     * Walks the tree depth-first and copies a node's mode from userSeatMap when its sid2 has an
     * entry; nodes with no entry or no topChannel keep their mode.
     */
    private void applySeatsToNode(TypeInfo.SubChannelTreeInfo subInfo) {
        if (subInfo == null) {
            return;
        }

        if (subInfo.topChannel != null && userSeatMap.get(subInfo.sid2) != null) {
            subInfo.topChannel.mode = userSeatMap.get(subInfo.sid2);
        }

        if (subInfo.children != null) {
            for (Map.Entry<Long, TypeInfo.SubChannelTreeInfo> entry : subInfo.children.entrySet()) {
                applySeatsToNode(entry.getValue());
            }
        }

    }

    /**
     * seats is merged first so that applySeatsToNode also sees earlier entries; channelInfo.mode
     * changes only when this update carries the current sub-channel.
     */
    void updateUserSeats(TreeMap<Long, Integer> seats) {
        userSeatMap.putAll(seats);
        if (channelInfo != null && seats.get(channelInfo.currentSubSid) != null) {
            channelInfo.mode = seats.get(channelInfo.currentSubSid);
        }

        applySeatsToNode(rootChannelNode);
    }

    /**
     * Ignored unless sid is the joined channel. The list's contents are replaced, not the list
     * object, so references returned by getMicUids see the new contents.
     */
    synchronized void setMicUids(long sid,List<Long> micUids){
        if (sid!= channelId){
            return;
        }
        this.micUids.clear();
        this.micUids.addAll(micUids);
    }

    synchronized void setOnlineUids(long sid, List<Long> uids) {
        if (sid != channelId) {
            return;
        }

        onlineUids.clear();
        onlineUids.addAll(uids);
    }

    /**
     * Returns the live list, not a copy.
     */
    synchronized List<Long> getMicUids(){
        return micUids;
    }

    synchronized List<Long> getOnlineUids() {
        return onlineUids;
    }

    /**
     * countdownSeconds is set at once, so getCountdown reflects it even when the countdown is
     * paused and no task is posted.
     */
    void setCountdown(long seconds) {
        countdownSeconds = seconds;
        startCountdown(seconds);
    }

    private void startCountdown(long seconds) {
        countdownStartMillis = SystemClock.elapsedRealtime();
        countdownBaseSeconds = seconds;
        // Cancelling first keeps a restart from leaving two tick loops running.
        ScheduledTaskRunner.getInstance().cancel(countdownTask);
        // The first tick runs without delay; a zero or negative value, or a paused state, leaves
        // no task posted.
        if (seconds > 0 && !isPaused) {
            ScheduledTaskRunner.getInstance().postDelayed(countdownTask, 0);
        }
    }

    long getCountdown() {
        return countdownSeconds;
    }

    void setMicClosed(Boolean isMicClosed) {
        micAllowed = !isMicClosed;
    }

    boolean isMicAllowed() {
        return micAllowed;
    }

    /**
     * Ignored for other channels; otherwise the list is cleared and refilled from the array
     * element by element.
     */
    void setAdminUids(long sid, long[] uids) {
        if (sid != channelId)
            return;

        adminUids.clear();
        for (long uid : uids) {
            adminUids.add(uid);
        }
    }

    /**
     * Pausing calls setCountdown(0), which zeroes countdownSeconds and stops the task; resuming
     * restarts from whatever countdownSeconds holds at that moment.
     */
    void setPaused(Boolean isPaused) {
        this.isPaused = isPaused;
        if (isPaused()) {
            setCountdown(0);
        } else {
            setCountdown(countdownSeconds);
        }
    }

    boolean isPaused() {
        return this.isPaused;
    }

    String getChannelName() {
        return channelName;
    }

    /**
     * Stored only for the joined channel, replacing any earlier map for that sub-channel; the
     * caller's map object itself is kept and is later mutated by onRoleChanged.
     */
    void setRoles(long channelSid, long subChannelSid, Map<Long, TypeInfo.ChannelRole> roleMap) {
        if (this.channelId == channelSid) {
            roleMapByChannel.put(subChannelSid, roleMap);
        }
    }

    /**
     * 获取子频道下的所有人的身份map
     */
    Map<Long, Map<Long, TypeInfo.ChannelRole>> getRoleMap() {
        return roleMapByChannel;
    }

    void onRoleChanged(SessionEvents.RoleChangedEvent svcData) {
        // Ignores changeType 0 and events for other top channels; otherwise sets the uid's role in
        // its sub-channel's map and creates that map on first use.
        if (this.channelId == svcData.topSid && svcData.changeType != 0) {
            Map<Long, TypeInfo.ChannelRole> roleMap = roleMapByChannel.get(svcData.subSid);
            if (roleMap != null) {
                roleMap.put(svcData.uid, TypeInfo.ChannelRole.valueOf(svcData.role));
            } else {
                Map<Long, TypeInfo.ChannelRole> map = new HashMap<>();
                map.put(svcData.uid, TypeInfo.ChannelRole.valueOf(svcData.role));
                roleMapByChannel.put(svcData.subSid, map);
            }
        }
    }

    /**
     * No channelId check here. A flags object is created the first time a sub-channel/uid pair
     * appears and is updated in place afterwards.
     */
    void onUserStateChanged(SessionEvents.UserStateEvent svcData) {
        Map<String, ChannelFlags> flagsMap = userStateMap.get(svcData.sid);
        if (flagsMap == null) {
            flagsMap = new HashMap<>();
        }
        String key = String.valueOf(svcData.subSid) + svcData.uid;
        ChannelFlags flags = flagsMap.get(key);
        if (flags == null) {
            flags = new ChannelFlags(svcData.muted, svcData.hidden, svcData.locked, svcData.pinned, svcData.enabled);
        } else {
            flags.muted = svcData.muted;
            flags.hidden = svcData.hidden;
            flags.locked = svcData.locked;
            flags.pinned = svcData.pinned;
            flags.enabled = svcData.enabled;
        }
        flagsMap.put(key, flags);
        userStateMap.put(svcData.sid, flagsMap);
    }

    /**
     * Changes only flags that already exist: flagType 0 sets locked, 1 sets pinned, and any other
     * value is ignored.
     */
    void onUserMuteChanged(SessionEvents.UserFlagEvent svcData) {
        Map<String, ChannelFlags> flagsMap = userStateMap.get(svcData.sid);
        if (flagsMap != null) {
            String key = String.valueOf(svcData.subSid) + svcData.uid;
            ChannelFlags flags = flagsMap.get(key);
            if (flags != null) {
                if (svcData.flagType == 0) {
                    flags.locked = svcData.value;
                } else if (svcData.flagType == 1) {
                    flags.pinned = svcData.value;
                }
            }
        }
    }

    /**
     * Applies enabled to the same sub-channel/uid key under each listed top sid that already has a
     * flags entry.
     */
    void onUserBanChanged(SessionEvents.UserBanEvent svcData) {
        for (long sid : svcData.sids) {
            Map<String, ChannelFlags> flagsMap = userStateMap.get(sid);
            if (flagsMap != null) {
                String key = String.valueOf(svcData.subSid) + svcData.uid;
                ChannelFlags flags = flagsMap.get(key);
                if (flags != null) {
                    flags.enabled = svcData.enabled;
                }
            }
        }
    }

    /**
     * Reports the stored enabled flag, or false when no flags are stored.
     */
    boolean isUserSpeaking(long svcSid, long subSid, long uid) {
        Map<String, ChannelFlags> flagsMap = userStateMap.get(svcSid);
        if (flagsMap != null) {
            ChannelFlags flags = flagsMap.get(String.valueOf(subSid) + uid);
            if (flags != null) {
                return flags.enabled;
            }
        }
        return false;
    }

    boolean isUserAllowed(long subSid, long uid) {
        return isUserAllowedByRole(subSid, uid);
    }

    /**
     * Reports the stored locked flag, or false when no flags are stored.
     */
    boolean isUserVisible(long svcSid, long subSid, long uid) {
        Map<String, ChannelFlags> flagsMap = userStateMap.get(svcSid);
        if (flagsMap != null) {
            ChannelFlags flags = flagsMap.get(String.valueOf(subSid) + uid);
            if (flags != null) {
                return flags.locked;
            }
        }
        return false;
    }

    void setUserChannelMapping(long uid, long svcSid, long subSid) {
        String key = String.valueOf(uid) + subSid;
        userChannelMap.put(key, svcSid);
    }

    // true when the 1-based bit at pos is not set in code
    private boolean isBitClear(long code, int pos) {
        // pos is 1-based: pos 33 gives the mask 1L << 32 = 4294967296, so a code of 4294967296
        // yields false and a code of 5 yields true.
        return (code & (1L << (pos - 1))) == 0;
    }

    /**
     * The key is the sub-channel id followed by the uid. Returns false when nothing is stored;
     * otherwise returns true only when bit 33 of the stored value is clear.
     */
    boolean isUserAllowedByRole(long subSid, long uid) {
        String key = String.valueOf(subSid) + uid;
        if (userChannelMap.get(key) != null) {
            long code = userChannelMap.get(key);
            return isBitClear(code, 33);
        }
        return false;
    }
}
