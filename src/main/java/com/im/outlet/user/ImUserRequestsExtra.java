/*
 * More static senders on the module's user channel. Most wrap their arguments in one PacketCatalog
 * packet and send it without null checks; requestBuddyDetail is the exception.
 */
package com.im.outlet.user;

import com.duowan.mobile.utils.Logger;
import com.im.outlet.ImModule;
import com.im.protocol.packets.PacketCatalog;
import com.im.util.UidUtils;

public class ImUserRequestsExtra
{
    /**
     * limit is passed on as given; zero and negative values are not rejected here.
     */
    public static void requestNearbyUsers(int limit) {
        PacketCatalog.AmountPacket packet = new PacketCatalog.AmountPacket(limit);
        ImModule.getInstance().getUserChannel().send(packet);
    }

    /**
     * Same two-string shape as requestLbsSetting, but the strings are built into a
     * KeyValueReplyPacket rather than a KeyValuePacket.
     */
    public static void requestSmsVerifyCode(String text1, String text2) {
        PacketCatalog.KeyValueReplyPacket packet = new PacketCatalog.KeyValueReplyPacket(text1, text2);
        ImModule.getInstance().getUserChannel().send(packet);
    }

    public static void requestLbsSetting(String text1, String text2) {
        PacketCatalog.KeyValuePacket packet = new PacketCatalog.KeyValuePacket(text1, text2);
        ImModule.getInstance().getUserChannel().send(packet);
    }

    public static void requestBlackListUsers() {
        PacketCatalog.LogoutPacket packet = new PacketCatalog.LogoutPacket();
        ImModule.getInstance().getUserChannel().send(packet);
    }

    /**
     * Builds the same SingleSlotPacket as ImUserRequests.requestBuddyInfo after the same two
     * guards; nothing is sent or thrown when either the module or its channel is null.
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
        PacketCatalog.SingleSlotPacket packet = new PacketCatalog.SingleSlotPacket(slot);
        ImModule.getInstance().getUserChannel().send(packet);
    }

    /**
     * The uid is narrowed with UidUtils.toInt, while both texts pass through unchanged.
     */
    public static void requestBuddyFolderUpdate(long uid, String text1,
                                                String text2) {
        int slot = UidUtils.toInt(uid);
        PacketCatalog.IntTwoTextPacket packet = new PacketCatalog.IntTwoTextPacket(slot, text1,
                text2);
        ImModule.getInstance().getUserChannel().send(packet);
    }

    /**
     * This method and requestMyMsgNotify take no input and send field-less packets of distinct
     * types.
     */
    public static void requestMyLocation() {
        PacketCatalog.PongPacket packet = new PacketCatalog.PongPacket();
        ImModule.getInstance().getUserChannel().send(packet);
    }

    public static void requestMyMsgNotify() {
        PacketCatalog.PingPacket packet = new PacketCatalog.PingPacket();
        ImModule.getInstance().getUserChannel().send(packet);
    }
}
