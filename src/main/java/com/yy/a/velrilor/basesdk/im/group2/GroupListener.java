/*
 * Callback interface, itself a Component, for group chat events: readiness and connection, group
 * profile and notice changes, member joins, leaves, kicks, role and nickname changes, per-member
 * info, and mute, offline and ban notices. Most methods pass plain ids, ints and strings rather
 * than shared model objects, so an implementer gets no GroupMember or GroupDetail through these
 * calls.
 */
package com.yy.a.velrilor.basesdk.im.group2;

import com.yy.a.velrilor.basesdk.component.Component;

import java.util.Collection;

public interface GroupListener extends Component {
    /**
     * 功    能:群聊服务已通连
     */
    void onReady();

    /**
     * 功    能:群资料更新
     * 参    数:
     * groupName 群名称
     * notice 群公告
     */
    void onGroupChanged(String groupName, String notice);

    /**
     * 功    能:群管理通知信息
     * 参    数:
     * times 时间
     */
    void onStatus(int times);

    void onMembersChanged(int reason, Collection<Long> uids);

    void onJoin(long uid);

    void onNickChanged(long uid, String from, String to);

    void onRoleChanged(long gid, int role);

    void onKicked(long gid, int role, String from);

    void onMemberInfo(long uid, int role, String nick, String sign, String person);

    void onLeave();

    void onNoticeChanged(String groupName, String notice);

    void onMute(long timeout);

    /**
     * 功    能:连接到群聊服务
     */
    void onConnected();

    void onOffline(long range);

    void onBanned(long now);
}
