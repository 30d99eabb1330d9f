package com.im.outlet.user;

import com.duowan.mobile.utils.Logger;
import com.im.outlet.ImModule;
import com.im.proto.service.user.UserPackets;
import com.im.util.UidUtils;

/**
 * Same pattern as ImUserRequests; only requestBuddyDetail guards against a missing module or
 * channel.
 */
public class ImUserRequestsExtra
{
    /**
     * limit is sent unchecked; zero or negative values go out as given.
     */
    public static void requestNearbyUsers(int limit) {
        UserPackets.AmountPacket packet = new UserPackets.AmountPacket(limit);
        ImModule.getInstance().getUserChannel().send(packet);
    }

    /**
     * This and requestLbsSetting take the same arguments but build different packets
     * (KeyValueReplyPacket vs KeyValuePacket), so they are not interchangeable.
     */
    public static void requestSmsVerifyCode(String text1, String text2) {
        UserPackets.KeyValueReplyPacket packet = new UserPackets.KeyValueReplyPacket(text1, text2);
        ImModule.getInstance().getUserChannel().send(packet);
    }

    public static void requestLbsSetting(String text1, String text2) {
        UserPackets.KeyValuePacket packet = new UserPackets.KeyValuePacket(text1, text2);
        ImModule.getInstance().getUserChannel().send(packet);
    }

    public static void requestBlackListUsers() {
        UserPackets.LogoutPacket packet = new UserPackets.LogoutPacket();
        ImModule.getInstance().getUserChannel().send(packet);
    }

    /**
     * Matches ImUserRequests.requestBuddyInfo: same null checks, same SingleSlotPacket.
     */
    public static void requestBuddyDetail(long uid) {
        if (ImModule.getInstance() == null) {
            Logger.error("ImModule", "error im module null");
            return;
        }
        if (ImModule.getInstance().getUserChannel() == null) {
            Logger.error("ImModule", "error im channel null");
            return;
        }
        int slot = UidUtils.toInt(uid);
        UserPackets.SingleSlotPacket packet = new UserPackets.SingleSlotPacket(slot);
        ImModule.getInstance().getUserChannel().send(packet);
    }

    public static void requestBuddyFolderUpdate(long uid, String text1,
                                                String text2) {
        int slot = UidUtils.toInt(uid);
        UserPackets.IntTwoTextPacket packet = new UserPackets.IntTwoTextPacket(slot, text1,
                text2);
        ImModule.getInstance().getUserChannel().send(packet);
    }

    public static void requestMyLocation() {
        UserPackets.PongPacket packet = new UserPackets.PongPacket();
        ImModule.getInstance().getUserChannel().send(packet);
    }

    public static void requestMyMsgNotify() {
        UserPackets.PingPacket packet = new UserPackets.PingPacket();
        ImModule.getInstance().getUserChannel().send(packet);
    }
}
