/*
 * Turns buddy-protocol replies and notices into calls on an ImBuddyListener. An accepted add also
 * creates a conversation entry and posts an event to the host's components. Each public method
 * carries an @OnMessage id. The buddy-list reply is reshaped from per-group uid lists into
 * GroupMemberList objects before it is passed on. Every method shares the listener and the
 * ComponentHost, and skips the listener call when the listener is null.
 */
package com.yy.a.velrilor.im.buddy.repository.remote;

import android.os.Looper;

import com.im.protocol.buddy.BuddyProtocol;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.im.conversation.ConversationManager;
import com.yy.a.velrilor.basesdk.im.conversation.info.ConversationInfo;
import com.yy.a.velrilor.basesdk.im.group2.GroupMember;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberList;
import com.yy.a.velrilor.basesdk.im.group.message.UidCount;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImBuddyHandler extends com.im.dispatch.ImHandler {
    /**
     * May be null; the parsed results are then dropped, but component side effects such as added
     * conversations still happen.
     */
    ImBuddyListener listener;
    ComponentHost services;

    public ImBuddyHandler(Looper looper, ImBuddyListener listener, ComponentHost services) {
        super(looper);
        this.listener = listener;
        this.services = services;
    }

    /**
     * Builds one GroupMemberList per entry of gids, so a group present only in group is left out.
     * A gid with no entry, or with an empty uid list, still yields an empty group. Each member
     * gets the group's id, and its name field is set to the group name. For example, gids {1:"A"}
     * with group {1:[10,20]} gives group 1 named A, with members 10 and 20 both named A.
     */
    @OnMessage(id = 42006)
    public void onGetBuddyListRes(ArrayList<Long> uidList, ArrayList<Long> topUidList, java.util.Map<Integer, BuddyProtocol.GroupBuddyList> group, java.util.Map<Integer, String> gids) {
        List<GroupMemberList>  groupMemberLists = new ArrayList<>();
        for(Map.Entry<Integer, String> m : gids.entrySet()) {
            GroupMemberList  g = new GroupMemberList();
            g.groupId = m.getKey();
            g.groupName = m.getValue();

            List<GroupMember> buddyList = new ArrayList<>();
            BuddyProtocol.GroupBuddyList groupBuddies = group.get(m.getKey());
            if (groupBuddies != null && !CollectionUtils.isEmpty(groupBuddies.uids)) {
                for(int i = 0; i < groupBuddies.uids.size(); i++) {
                    GroupMember gg = new GroupMember();
                    gg.uid = groupBuddies.uids.get(i);
                    gg.groupId = g.groupId;
                    gg.name = g.groupName;
                    buddyList.add(gg);
                }
            }
            g.addAllMembers(buddyList);
            groupMemberLists.add(g);
        }
        if (listener != null) {
            listener.onBuddyListLoaded(uidList, groupMemberLists);
        }
    }

    @OnMessage(id = 42035)
    public void onBuddyOnlineStatusList(Map<Long, Byte> statusMap, Map<Long, String> extraMap) {
        if (listener != null) {
            listener.onBuddyOnlineStatusList(statusMap);
        }
    }

    @OnMessage(id = 42010)
    public void onBuddyOnlineStatusChanged(long uid, byte status) {
        if (listener != null) {
            listener.onBuddyOnlineStatusChanged(uid, status);
        }
    }

    /**
     * Runs only for a non-null userInfo. In order, it adds a type-4 conversation stamped with the
     * current time if component 102 resolves to a ConversationManager. It then posts a UidCount of
     * uid and fid if component 3 resolves to an EventListener. Last, it tells the listener, with
     * fid widened to long.
     */
    @OnMessage(id = 42018)
    public void onAddBuddyRes(BuddyProtocol.UserInfo userInfo, int fid, int rank, int userInfoVersion, String remark) {
        if (userInfo != null) {
            Logger.info(this, "onAddBuddyRes userInfo = " + userInfo + ", fid = " + fid + ", rank = " + rank + ", uInfoVar = " + userInfoVersion + ", remark = " + remark);
            long peerId = userInfo.uid;

            ConversationManager conversationManager = services.getComponentById(
                    102, ConversationManager.class);
            if (conversationManager != null) {
                ConversationInfo conversationInfo = new ConversationInfo();
                conversationInfo.setType(4);
                conversationInfo.setTimestamp(peerId);
                conversationInfo.setLastMessageTime(System.currentTimeMillis());
                conversationManager.add(conversationInfo);
            }

            EventListener eventListener = services.getComponentById(3, EventListener.class);
            if (eventListener != null) {
                eventListener.onEvent(new UidCount(peerId, fid));
            }

            if (listener != null) {
                listener.onAddBuddy(peerId, (long)fid);
            }
        }
    }

    /**
     * Only a resCode of 200 reaches the listener; every other code is silently ignored.
     */
    @OnMessage(id = 42024)
    public void onDeleteBuddyRes(int resCode, long uid, int code) {
        if (resCode == 200) {
            if (listener != null) {
                listener.onDeleteBuddy(uid);
            }
        }
    }

    /**
     * Only logs; toString is called on the list, so it must be non-null.
     */
    @OnMessage(id = 42020)
    public void onGetAddMeReqListRes(ArrayList<BuddyProtocol.AddMeInfo> addMeInfoArrayList) {
        Logger.debug("onGetAddMeReqListRes", addMeInfoArrayList.toString());
    }

    /**
     * Adds a type-0 conversation in which leftMsg becomes the title and nickname the last message;
     * the listener is not involved.
     */
    @OnMessage(id = 42007)
    public void onRecvAddMeReq(long uid, String nickname, String leftMsg, String transCoded) {
        Logger.debug("onRecvAddMeReq", "onRecvAddMeReq uid=%d, nickname=%s, leftMsg=%s, transCoded=%s", uid, nickname, leftMsg, transCoded);
        ConversationManager conversationManager = services.getComponentById(
                102, ConversationManager.class);

        if (conversationManager != null) {
            ConversationInfo conversationInfo = new ConversationInfo();
            conversationInfo.setType(0);
            conversationInfo.setTimestamp(uid);
            conversationInfo.setTitle(leftMsg);
            conversationInfo.setLastMessage(nickname);
            conversationInfo.setLastMessageTime(System.currentTimeMillis());
            conversationManager.add(conversationInfo);
        }
    }

    @OnMessage(id = 42036)
    public void onMoveBuddyToBackListNotify(long uid, int reason) {
        if (listener != null) {
            listener.onMoveBuddyToBackList(uid, reason);
        }
    }

    /**
     * Status is passed first and resCode second, matching the parameter order of
     * ImBuddyListener.onDelBlackListBatch.
     */
    @OnMessage(id = 42048)
    public void onImDelBlackListBatchRes(int resCode, int status) {
        if (listener != null) {
            listener.onDelBlackListBatch(status, resCode);
        }
    }

}
