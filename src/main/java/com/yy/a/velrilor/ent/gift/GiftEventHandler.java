/*
 * Decodes service packets for the selected room and turns the gift-related ones into listener
 * events. onData ignores any sid other than EntComponent.selectedRoomId. It reads a header to get
 * maxType and minType, and for maxType 0x0C1C it routes four minTypes to handlers, returning true
 * to mark the packet as handled. Paid-gift results become GiftResultEvents. Paid-gift config
 * responses pass the info value under key "109" to GiftConfigParser. Broadcasts are matched
 * against that parsed config to build GiftSendEvents with a computed grade. Free-gift config
 * responses are only logged.
 */
package com.yy.a.velrilor.ent.gift;

import com.yy.a.velrilor.basesdk.ent.bean.EntPaidGiftResult;
import com.yy.a.velrilor.basesdk.ent.bean.GiftSendInfo;
import com.yy.a.velrilor.basesdk.ent.bean.PaidGiftBroadcast;
import com.yy.a.velrilor.basesdk.ent.event.GiftResultEvent;
import com.yy.a.velrilor.basesdk.ent.event.GiftSendEvent;
import com.yy.a.velrilor.basesdk.service.ServiceDataListener;
import com.yy.a.velrilor.basesdk.service.protocol.ent.EntPacketBase;
import com.yy.a.velrilor.ent.EntComponent;
import com.yy.a.velrilor.ent.gift.config.GiftConfigParser;
import com.yy.a.velrilor.ent.gift2.EntFreeGiftConfigRes;
import com.yy.a.velrilor.ent.gift2.EntPaidGiftBroadcast;
import com.yy.a.velrilor.ent.gift2.EntPaidGiftConfigRes;
import com.yy.a.velrilor.ent.gift2.EntSendPaidGiftRes;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class GiftEventHandler implements ServiceDataListener {
  private GiftEventListener mListener;
  private static final String TAG = "EntGiftEventHandler";

  GiftEventHandler(GiftEventListener listener) {
    mListener = listener;
  }

  @Override
  public boolean onData(int sid, int type, byte[] data) {
    if (sid != EntComponent.selectedRoomId) {
      return false;
    }

    // The header is decoded only to read the two type fields; each handler decodes the full bytes
    // again into its own response class.
    EntPacketBase packet = new EntPacketBase();
    packet.unmarshall(data);
    Logger.debug(TAG, "unmarshall data = %s", packet.toString());

    if (packet.maxType == 0x0C1C) {
      switch (packet.minType) {
        case 4:
          handlePaidGiftResult(data);
          break;
        case 16:
          handleFreeGiftConfig(data);
          break;
        case 7:
          handlePaidGiftBroadcast(data);
          break;
        case 2:
          handlePaidGiftConfig(data);
          break;
        default:
          // Unknown minTypes under this maxType are reported as not handled, as are all other
          // maxTypes.
          return false;
      }
      return true;
    }
    return false;
  }

  private void handlePaidGiftResult(byte[] data) {
    EntSendPaidGiftRes res = new EntSendPaidGiftRes();
    res.setBytes(data);
    Logger.info(TAG, "onSendPaidGiftRes = %s", res.toString());

    // Converts the raw result code into the EntPaidGiftResult enum before it is wrapped in an
    // event.
    EntPaidGiftResult result = EntPaidGiftResult.valueOf(res.result);

    if (mListener != null) {
      mListener.onGiftEvent(new GiftResultEvent(result));
    }
  }

  private void handleFreeGiftConfig(byte[] data) {
    EntFreeGiftConfigRes res = new EntFreeGiftConfigRes();
    res.setBytes(data);
    Logger.info(TAG, "onFreeGiftConfigRes = %s", res.toString());
  }

  private void handlePaidGiftConfig(byte[] data) {
    EntPaidGiftConfigRes res = new EntPaidGiftConfigRes();
    res.setBytes(data);
    Logger.info(TAG, "EntPaidGiftConfigRes = %s", res.toString());

    String urlStr = res.info.get("109");
    GiftConfigParser.getInstance().loadGiftConfig(urlStr);
  }

  private void handlePaidGiftBroadcast(byte[] data) {
    EntPaidGiftBroadcast res = new EntPaidGiftBroadcast();
    res.setBytes(data);
    Logger.info(TAG, "EntPaidGiftBroadcast = %s", res.toString());

    // Only the first entry of addAppDataKey() is used; an empty result yields no broadcast and no
    // event.
    PaidGiftBroadcast broadcast =
        CollectionUtils.isEmpty(res.addAppDataKey())
            ? null
            : (PaidGiftBroadcast) res.addAppDataKey().get(0);
    if (broadcast != null) {
      GiftSendInfo info = new GiftSendInfo();
      info.fromUid = broadcast.fromId;
      info.fromName = broadcast.fromName;
      info.toName = broadcast.toName;
      info.num = broadcast.num;
      info.gift = GiftConfigParser.getInstance().getGiftItem((int) broadcast.giftId);

      // Broadcasts for gift ids missing from the parsed config are dropped, so no event is sent
      // until the config has been loaded.
      if (info.gift != null) {
        // The gift's configured grade and the broadcast count go into computeGiftLevel, where the
        // count arrives as its price parameter.
        info.grade = computeGiftLevel(info.gift.grade.intValue(), broadcast.num);
        mListener.onGiftEvent(new GiftSendEvent(info));
      }
    }
  }

  // Combines the gift grade with the amount tier; never below 0.
  private int computeGiftLevel(long type, long price) {
    int priceLevel = priceToTier(price);
    if (priceLevel == -1) {
      return 0;
    }
    // Worked examples: grade 2 with a count of 100 gives tier 3, so 2 + 3 - 3 = 2. Grade 1 with a
    // count of 10 gives tier 1, so 1 + 1 - 3 = -1, which is clamped to 0.
    long val = type + priceLevel - 3;
    return val >= 0 ? (int) val : 0;
  }

  // Returns -1 below the lowest threshold, otherwise a tier from 1 to 6.
  private int priceToTier(long price) {
    // Each bound is exclusive, so 29 maps to tier 1, 30 to tier 2, and anything from 1314 up maps
    // to tier 6.
    if (price < 10L) return -1;
    else if (price < 30L) return 1;
    else if (price < 66L) return 2;
    else if (price < 188L) return 3;
    else if (price < 520L) return 4;
    else if (price < 1314L) return 5;
    else return 6;
  }
}
