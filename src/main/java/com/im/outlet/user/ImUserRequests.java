package com.im.outlet.user;

import com.duowan.mobile.utils.Logger;
import com.im.outlet.ImModule;
import com.im.proto.service.user.UserPackets;
import com.im.util.BatchUtils;
import com.im.util.UidUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Each request maps a long uid through UidUtils.toInt and sends the packet on the module's
 * user channel. Apart from requestBuddyInfo, none checks for a missing module or channel.
 */
public class ImUserRequests
{
  public static void requestUserStatus(long uid)
  {
    int i = UidUtils.toInt(uid);
    UserPackets.UserStatusPacket packet = new UserPackets.UserStatusPacket(i);
    ImModule.getInstance().getUserChannel().send(packet);
  }

  public static void requestBuddyAddTactic(long uid, int value, String text)
  {
    int i = UidUtils.toInt(uid);
    UserPackets.IntIntTextPacket packet = new UserPackets.IntIntTextPacket(i, value, text);
    ImModule.getInstance().getUserChannel().send(packet);
  }

  public static void requestSetBuddyInfo(long uid, int value, String text1, String text2, String text3, byte flag)
  {
    int i = UidUtils.toInt(uid);
    UserPackets.SixFieldPacket packet = new UserPackets.SixFieldPacket(i, value, text1, text2, text3, flag);
    ImModule.getInstance().getUserChannel().send(packet);
  }

  public static void requestMyImId()
  {
    UserPackets.HeartbeatPacket packet = new UserPackets.HeartbeatPacket();
    ImModule.getInstance().getUserChannel().send(packet);
  }

  public static void requestAllBuddies()
  {
    UserPackets.SyncRequestPacket packet = new UserPackets.SyncRequestPacket();
    ImModule.getInstance().getUserChannel().send(packet);
  }

  public static void requestBuddyOnlineStatusBatch(Collection<Long> uids)
  {
    // uids go out in batches; without batches a single empty request is sent
    ArrayList batches = BatchUtils.splitUids(uids);
    if (batches == null)
    {
      UserPackets.MembersNotifyPacket emptyPacket = new UserPackets.MembersNotifyPacket(new ArrayList());
      ImModule.getInstance().getUserChannel().send(emptyPacket);
      return;
    }
    // One packet per batch, sent in the order the batcher returns them.
    Iterator iterator = batches.iterator();
    while (iterator.hasNext())
    {
      ArrayList batch = (ArrayList)iterator.next();
      UserPackets.MembersNotifyPacket packet = new UserPackets.MembersNotifyPacket(batch);
      ImModule.getInstance().getUserChannel().send(packet);
    }
  }

  public static void requestFolderList(long uid)
  {
    int i = UidUtils.toInt(uid);
    UserPackets.PairDefaultPacket packet = new UserPackets.PairDefaultPacket(i);
    ImModule.getInstance().getUserChannel().send(packet);
  }

  public static void requestBuddyList()
  {
    UserPackets.LeavePacket packet = new UserPackets.LeavePacket();
    ImModule.getInstance().getUserChannel().send(packet);
  }

  public static void requestUserLocation(long uid)
  {
    int i = UidUtils.toInt(uid);
    UserPackets.AmountReplyPacket packet = new UserPackets.AmountReplyPacket(i);
    ImModule.getInstance().getUserChannel().send(packet);
  }

  public static void requestSetBuddyRemark(long uid, String remark)
  {
    int i = UidUtils.toInt(uid);
    UserPackets.NumberTextPacket packet = new UserPackets.NumberTextPacket(i, remark);
    ImModule.getInstance().getUserChannel().send(packet);
  }

  public static void requestBuddyInfo(long uid)
  {
    // Logs and sends nothing when the module or its user channel is missing. requestBuddyDetail in
    // ImUserRequestsExtra makes the same checks and sends the same SingleSlotPacket.
    if (ImModule.getInstance() == null)
    {
      Logger.error("ImModule", "error im module null");
      return;
    }
    if (ImModule.getInstance().getUserChannel() == null)
    {
      Logger.error("ImModule", "error im channel null");
      return;
    }
    int i = UidUtils.toInt(uid);
    UserPackets.SingleSlotPacket packet = new UserPackets.SingleSlotPacket(i);
    ImModule.getInstance().getUserChannel().send(packet);
  }

  public static void requestAddBuddyWithMessage(long uid, String title, String body)
  {
    int i = UidUtils.toInt(uid);
    UserPackets.TitleBodyPacket packet = new UserPackets.TitleBodyPacket(i, title, body);
    ImModule.getInstance().getUserChannel().send(packet);
  }

  public static void requestAddBuddy(long uid, int value, String text1, String text2, String text3)
  {
    int i = UidUtils.toInt(uid);
    UserPackets.FiveFieldPacket packet = new UserPackets.FiveFieldPacket(i, value, text1, text2, text3);
    ImModule.getInstance().getUserChannel().send(packet);
  }

  public static void requestRemoveBuddies(Collection<Long> uids)
  {
    // uids and its elements must not be null. ArrayList keeps order and duplicates, so if two uids
    // map to 7, both entries go out.
    ArrayList intUids = new ArrayList();
    Iterator iterator = uids.iterator();
    while (iterator.hasNext())
    {
      Long uid = (Long)iterator.next();
      intUids.add(Integer.valueOf(UidUtils.toInt(uid.longValue())));
    }
    UserPackets.MembersReplyPacket packet = new UserPackets.MembersReplyPacket(intUids);
    ImModule.getInstance().getUserChannel().send(packet);
  }

  public static void requestSetBuddyGroup(int groupId, Collection<Long> uids)
  {
    // TreeSet sorts and drops repeats after mapping, so uids that map to 7, 3, 7 send {3, 7}. uids
    // and its elements must not be null.
    TreeSet intUids = new TreeSet();
    Iterator iterator = uids.iterator();
    while (iterator.hasNext())
    {
      Long uid = (Long)iterator.next();
      intUids.add(Integer.valueOf(UidUtils.toInt(uid.longValue())));
    }
    UserPackets.SlotMembersArgPacket packet = new UserPackets.SlotMembersArgPacket(groupId, intUids);
    ImModule.getInstance().getUserChannel().send(packet);
  }
}
