package com.yy.yylivekit.audience;

import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.GroupInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Group changes are only collected here. They reach SubscribHandler on play or stop.
 */
public class GroupSubscriber {
    private final Set<GroupInfo> registeredGroups = Collections.synchronizedSet(new HashSet<GroupInfo>());
    private final Set<GroupInfo> removedGroups = Collections.synchronizedSet(new HashSet<GroupInfo>());

    /**
     * 添加订阅GroupInfo列表，该api为异步调用，需要调用play 方法才会生效
     */
    public void addGroupInfo(Set<GroupInfo> groups){
        YLKLog.info3("YLK", "addGroupInfo | registerGroup:" + groups);
        registeredGroups.addAll(groups);
    }

    /**
     * 移除订阅GroupInfo列表，该api为异步调用，需要调用stop 方法才会生效
     */
    public void removeGroupInfo(Set<GroupInfo> groups){
        YLKLog.info3("YLK", "removeGroupInfo | unregisterGroup:" + groups);
        // The whole passed set is queued only when at least one group was actually registered.
        // Earlier pending removals stay queued until stop.
        if (registeredGroups.removeAll(groups)) {
            removedGroups.addAll(groups);
        }
    }

    /**
     * 订阅GroupInfo列表,需要和addGroupInfo同步使用
     */
    public void play(){
        YLKLog.info3( "YLK", "play | registerGroup:" + registeredGroups);
        // Queues every registered group, then executes once.
        for (GroupInfo info : registeredGroups) {
            SubscribHandler.instance
                    .registerGroup(info);

        }
        SubscribHandler.instance.execute();
    }

    /**
     * 取消订阅GroupInfo列表，需要和removeGroupInfo同步使用
     */
    public void stop(){
        // The queued removals are cleared once unregistered, so a group added back later is not
        // unregistered by a later stop.
        unregisterGroups(removedGroups);
        removedGroups.clear();
    }

    /**
     * 回收资源
     */
    public void release(){
        YLKLog.info3( "YLK", "release RadioPlayer!");
        // 释放资源
        registeredGroups.clear();
        removedGroups.clear();
    }

    /**
     * Equality and hash follow registeredGroups, so they change as groups are added or removed
     * while the object is held in a hashed collection.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupSubscriber that = (GroupSubscriber) o;

        return registeredGroups.equals(that.registeredGroups);
    }

    @Override
    public int hashCode() {
        return registeredGroups.hashCode();
    }

    private void unregisterGroups(Set<GroupInfo> groups) {
        YLKLog.info3("YLK", "stop | unRegisterGroup>:" + groups);
        for (GroupInfo info : groups) {
            SubscribHandler.instance.unRegisterGroup(info);
        }
        SubscribHandler.instance.execute();
    }

}
