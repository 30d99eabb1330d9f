/*
 * Turns binary service messages for one channel type into app events. onData ignores other types,
 * picks a parser by message id and returns true only for the four ids it handles. Each parser logs
 * the decoded message and posts an event through the listener found as component 3. The gift list
 * is cached here, and the cache is then used to attach gift info to combo broadcasts and to apply
 * balance updates.
 */
package com.yy.app.velrilor.mimi.gift;

import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyDetail;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyGiftInfo;
import com.yy.a.velrilor.basesdk.mimi.fastgift.event.BabyInfoEvent;
import com.yy.a.velrilor.basesdk.mimi.fastgift.event.FastGiftNoticeEvent;
import com.yy.a.velrilor.basesdk.mimi.fastgift.event.GiftListEvent;
import com.yy.a.velrilor.basesdk.mimi.fastgift.event.GiftSentEvent;
import com.yy.a.velrilor.basesdk.service.ServiceDataListener;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.mimi.pcs.GiftBalanceUpdateBro;
import com.yy.a.velrilor.mimi.pcs.GiftBroadCastRes;
import com.yy.a.velrilor.mimi.pcs.GiftListRes;
import com.yy.a.velrilor.mimi.pcs.SendGiftToAnchorRes;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftEventHandler
    implements ServiceDataListener
{
  private int channelType;
  GiftCache giftCache = new GiftCache();
  private ComponentHost serviceLocator;
  
  public GiftEventHandler(int channelType, ComponentHost serviceLocator)
  {
    this.channelType = channelType;
    this.serviceLocator = serviceLocator;
  }
  
  private void dispatchEvent(BaseParam event)
  {
    // Looked up for each event; with no listener registered, the event is dropped.
    EventListener listener = this.serviceLocator.getComponentById(3, EventListener.class);
    if (listener != null) {
      listener.onEvent(event);
    }
  }
  
  private void handleGiftBroadcast(byte[] data)
  {
    GiftBalanceUpdateBro update = new GiftBalanceUpdateBro(data);
    Logger.info("MimiGiftEventHandler", update.toString());
    // Only a gift already in the cache is changed, but the event is sent for any id.
    this.giftCache.setGiftValue(update.giftId, update.balance);
    dispatchEvent(new GiftSentEvent(update.giftId, update.balance));
  }
  
  private void handleGiftCombo(byte[] data)
  {
    GiftBroadCastRes broadcast = new GiftBroadCastRes();
    broadcast.unmarshall(data);
    Logger.info("MimiGiftEventHandler", broadcast.toString());
    MimiBabyGiftInfo gift = this.giftCache.findGift(broadcast.giftId);
    // A broadcast for a gift missing from the cache produces no event.
    if (gift != null)
    {
      String senderLogo = "";
      try
      {
        senderLogo = new JSONObject(broadcast.jsonData).optString("sender_logo", "");
      }
      catch (JSONException e)
      {
        // malformed extra data leaves the sender logo empty
      }
      // Fields are reused under other names: the banner shows logo as the sender's name, thumbnail
      // as the receiver's, jsonData as the head image, balance as the combo count and value as the
      // gift count.
      MimiBabyDetail detail = MimiBabyDetail.Builder.create()
        .setBabyId(broadcast.senderUid)
        .setSid(broadcast.anchorUid)
        .setLogo(broadcast.senderNick)
        .setThumbnail(broadcast.anchorNick)
        .setNickName(broadcast.giftId)
        .setValue(broadcast.giftNum)
        .setLevel(broadcast.lightLv)
        .setUrl(broadcast.priId)
        .setBalance(broadcast.comboCount)
        .setGift(gift)
        .setJsonData(senderLogo)
        .build();
      dispatchEvent(new BabyInfoEvent(detail));
    }
  }
  
  private void handleGiftEvent(byte[] data)
  {
    SendGiftToAnchorRes response = new SendGiftToAnchorRes();
    response.unmarshall(data);
    Logger.info("MimiGiftEventHandler", response.toString());
    dispatchEvent(new FastGiftNoticeEvent(response.errNo, response.errMsg, response.recUid, response.giftId, response.giftNum));
  }
  
  private void handleGiftList(byte[] data)
  {
    GiftListRes response = new GiftListRes();
    response.unmarshall(data);
    Logger.debug("MimiGiftEventHandler", response.toString());
    // Sorted in place by the items' natural order, and this sorted list is both cached and posted.
    Collections.sort(response.giftList);
    this.giftCache.updateGifts(response.giftList);
    dispatchEvent(new GiftListEvent(response.giftList));
  }
  
  @Override
  public boolean onData(int type, int messageId, byte[] data)
  {
    if (this.channelType == type) {
      switch (messageId)
      {
      case 1082371:
        handleGiftList(data);
        return true;
      case 1083139:
        handleGiftEvent(data);
        return true;
      case 1083395:
        handleGiftCombo(data);
        return true;
      case 1090307:
        handleGiftBroadcast(data);
        return true;
      default:
        return false;
      }
    }
    return false;
  }
}
