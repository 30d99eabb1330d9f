package com.im.outlet.group;

import com.im.network.packet.Packets;
import com.im.outlet.ImModule;

import java.util.List;

/**
 * Group property requests: the answers come back through ImGroupHandler.
 */
public class GroupInfoOutlet {

    /**
     * Asks for the properties of the given groups (message 43001).
     */
    public static void queryGroupInfo(List<Integer> groupIds) {
        ImModule.getInstance().getChannel().send(new Packets.Packet51(groupIds));
    }

    /**
     * Asks for the properties of the given folders of a group (message 43005).
     */
    public static void queryFolderInfo(int groupId, List<Integer> folderIds) {
        ImModule.getInstance().getChannel().send(new Packets.Packet52(groupId, folderIds));
    }
}
