/*
 * Static one-shot senders for user and buddy requests: most build a single PacketCatalog packet
 * from their arguments and send it on the module's user channel, with no reply handling here.
 * requestRemoveBuddies and requestSetBuddyGroup convert each Long uid to its int form first; the
 * first keeps order and repeats, and the second sorts and merges them.
 * requestBuddyOnlineStatusBatch leaves splitting to BatchUtils and may send several packets.
 */
package com.im.outlet.user;

import com.duowan.mobile.utils.Logger;
import com.im.outlet.ImModule;
import com.im.protocol.packets.PacketCatalog;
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
    PacketCatalog.SingleAmountPacket packet = new PacketCatalog.SingleAmountPacket(i);
    ImModule.getInstance().getUserChannel().send(packet);
  }

  public static void requestBuddyAddTactic(long uid, int value, String text)
  {
    int i = UidUtils.toInt(uid);
    PacketCatalog.IntIntTextPacket packet = new PacketCatalog.IntIntTextPacket(i, value, text);
    ImModule.getInstance().getUserChannel().send(packet);
  }

  /**
   * flag is the only byte argument and is passed unchanged along with the five other fields.
   */
  public static void requestSetBuddyInfo(long uid, int value, String text1, String text2, String text3, byte flag)
  {
    int i = UidUtils.toInt(uid);
    PacketCatalog.SixFieldPacket packet = new PacketCatalog.SixFieldPacket(i, value, text1, text2, text3, flag);
    ImModule.getInstance().getUserChannel().send(packet);
  }

  public static void requestMyImId()
  {
    PacketCatalog.HeartbeatPacket packet = new PacketCatalog.HeartbeatPacket();
    ImModule.getInstance().getUserChannel().send(packet);
  }

  /**
   * requestAllBuddies and requestBuddyList both send field-less packets, of different types.
   */
  public static void requestAllBuddies()
  {
    PacketCatalog.SyncRequestPacket packet = new PacketCatalog.SyncRequestPacket();
    ImModule.getInstance().getUserChannel().send(packet);
  }

  public static void requestBuddyOnlineStatusBatch(Collection<Long> uids)
  {
    // uids go out in batches; without batches a single empty request is sent
    ArrayList batches = BatchUtils.splitUids(uids);
    // Only a null from splitUids takes the empty path; a non-null but empty list sends nothing,
    // since the loop below never runs.
    if (batches == null)
    {
      PacketCatalog.MembersNotifyPacket emptyPacket = new PacketCatalog.MembersNotifyPacket(new ArrayList());
      ImModule.getInstance().getUserChannel().send(emptyPacket);
      return;
    }
    // Sends one packet per batch, in the list's order, so three batches mean three sends.
    Iterator iterator = batches.iterator();
    while (iterator.hasNext())
    {
      ArrayList batch = (ArrayList)iterator.next();
      PacketCatalog.MembersNotifyPacket packet = new PacketCatalog.MembersNotifyPacket(batch);
      ImModule.getInstance().getUserChannel().send(packet);
    }
  }

  /**
   * Same single-uid shape as requestUserStatus, but a different packet type.
   */
  public static void requestFolderList(long uid)
  {
    int i = UidUtils.toInt(uid);
    PacketCatalog.PairDefaultPacket packet = new PacketCatalog.PairDefaultPacket(i);
    ImModule.getInstance().getUserChannel().send(packet);
  }

  public static void requestBuddyList()
  {
    PacketCatalog.LeavePacket packet = new PacketCatalog.LeavePacket();
    ImModule.getInstance().getUserChannel().send(packet);
  }

  public static void requestUserLocation(long uid)
  {
    int i = UidUtils.toInt(uid);
    PacketCatalog.AmountReplyPacket packet = new PacketCatalog.AmountReplyPacket(i);
    ImModule.getInstance().getUserChannel().send(packet);
  }

  /**
   * The remark text is passed as given; null and empty strings are not filtered here.
   */
  public static void requestSetBuddyRemark(long uid, String remark)
  {
    int i = UidUtils.toInt(uid);
    PacketCatalog.NumberTextPacket packet = new PacketCatalog.NumberTextPacket(i, remark);
    ImModule.getInstance().getUserChannel().send(packet);
  }

  /**
   * Its guards mirror requestBuddyDetail in ImUserRequestsExtra, which sends the same
   * SingleSlotPacket type.
   */
  public static void requestBuddyInfo(long uid)
  {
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
    PacketCatalog.SingleSlotPacket packet = new PacketCatalog.SingleSlotPacket(i);
    ImModule.getInstance().getUserChannel().send(packet);
  }

  /**
   * Title and body go into one packet with the int uid; requestAddBuddy below sends an int and
   * three texts instead.
   */
  public static void requestAddBuddyWithMessage(long uid, String title, String body)
  {
    int i = UidUtils.toInt(uid);
    PacketCatalog.TitleBodyPacket packet = new PacketCatalog.TitleBodyPacket(i, title, body);
    ImModule.getInstance().getUserChannel().send(packet);
  }

  public static void requestAddBuddy(long uid, int value, String text1, String text2, String text3)
  {
    int i = UidUtils.toInt(uid);
    PacketCatalog.FiveFieldPacket packet = new PacketCatalog.FiveFieldPacket(i, value, text1, text2, text3);
    ImModule.getInstance().getUserChannel().send(packet);
  }

  public static void requestRemoveBuddies(Collection<Long> uids)
  {
    ArrayList intUids = new ArrayList();
    // A null uids collection throws here, and a null element throws at longValue. Order and
    // duplicates survive, so [7, 7] yields two entries.
    Iterator iterator = uids.iterator();
    while (iterator.hasNext())
    {
      Long uid = (Long)iterator.next();
      intUids.add(Integer.valueOf(UidUtils.toInt(uid.longValue())));
    }
    PacketCatalog.MembersReplyPacket packet = new PacketCatalog.MembersReplyPacket(intUids);
    ImModule.getInstance().getUserChannel().send(packet);
  }

  public static void requestSetBuddyGroup(int groupId, Collection<Long> uids)
  {
    // The TreeSet sorts the ints in ascending order and drops repeats, including distinct longs
    // whose int forms coincide: for [9, 3, 9], the two 9s always merge into one entry.
    TreeSet intUids = new TreeSet();
    Iterator iterator = uids.iterator();
    while (iterator.hasNext())
    {
      Long uid = (Long)iterator.next();
      intUids.add(Integer.valueOf(UidUtils.toInt(uid.longValue())));
    }
    // groupId goes in as given, not through UidUtils.
    PacketCatalog.SlotMembersArgPacket packet = new PacketCatalog.SlotMembersArgPacket(groupId, intUids);
    ImModule.getInstance().getUserChannel().send(packet);
  }
}
