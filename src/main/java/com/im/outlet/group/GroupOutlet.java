package com.im.outlet.group;

import com.im.network.packet.Packets;
import com.im.outlet.ImModule;
import com.im.util.UidUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Group requests: my group list, members, leaving, receive modes, nicknames and settings. Each
 * sends one data packet (module 100); the answers come back through ImGroupHandler.
 */
public class GroupOutlet {

    /**
     * Asks for my group list (message 43004).
     */
    public static void queryGroupList() {
        send(new Packets.Packet61());
    }

    /**
     * Asks for the given members of each group (message 43039).
     */
    public static void queryMemberInfo(Map<Integer, ArrayList<Long>> members) {
        Map<Integer, ArrayList<Integer>> slots = new TreeMap<>();
        for (Map.Entry<Integer, ArrayList<Long>> entry : members.entrySet()) {
            ArrayList<Integer> uids = new ArrayList<>();
            for (Long uid : entry.getValue()) {
                uids.add(UidUtils.toInt(uid));
            }
            slots.put(entry.getKey(), uids);
        }
        send(new Packets.Packet96(slots));
    }

    public static void addMember(int groupId, long uid, int folderId, String nickName, int role,
                                 long joinTime, String remark, long inviterUid, String extra) {
        send(new Packets.Packet64(groupId, UidUtils.toInt(uid), folderId, nickName, role, joinTime,
                remark, UidUtils.toInt(inviterUid), extra));
    }

    public static void quitGroupOrFolder(int groupId, int folderId) {
        send(new Packets.Packet72(groupId, folderId));
    }

    /**
     * Sets how I receive a group's or folder's messages (message 43003).
     */
    public static void setMsgRcvMode(int groupId, int folderId, int mode) {
        send(new Packets.Packet74(groupId, folderId, mode));
    }

    /**
     * Asks for the group with this alias id (message 43008).
     */
    public static void requestGroupByAliasId(int aliasId) {
        send(new Packets.Packet57(aliasId));
    }

    public static void setNickname(int groupId, String nickname) {
        send(new Packets.Packet71(groupId, nickname));
    }

    /**
     * The timestamp goes out in the SDK's 32-bit form.
     */
    public static void setMemberTimestamp(int groupId, long timestamp) {
        send(new Packets.Packet87(groupId, (int) timestamp));
    }

    public static void swapGroups(Integer oldPos, Integer newPos) {
        send(new Packets.Packet106(oldPos, newPos));
    }

    /**
     * The icon time goes out in the SDK's 32-bit form.
     */
    public static void updateGroupSettings(int groupId, int msgRcvFlags, long iconModifyTime,
                                           int defaultIcon, int reserved, int iconMd5) {
        send(new Packets.Packet81(groupId, msgRcvFlags, (int) iconModifyTime, defaultIcon, reserved,
                iconMd5));
    }

    private static void send(com.im.network.protocol.MessageListViewModel.Packet packet) {
        ImModule.getInstance().getChannel().send(packet);
    }
}
