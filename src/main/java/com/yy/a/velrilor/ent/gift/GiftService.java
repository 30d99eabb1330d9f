/*
 * Component that sends entertainment gift requests and forwards gift events to the host's event
 * dispatcher. The constructor starts a dedicated worker thread and registers the component
 * interfaces. onHostAttached must follow: it fetches the channel, service connector, dispatcher
 * and app context, hooks a GiftEventHandler into incoming service data, and posts
 * GiftConfigManager setup to the worker thread. Each request method builds a packet carrying the
 * channel's sid and sends it for EntComponent.selectedRoomId. These methods do nothing while
 * service or channel is still unset. Events decoded by the handler come back through onGiftEvent
 * and go to the dispatcher.
 */
package com.yy.a.velrilor.ent.gift;

import android.os.Handler;
import android.os.HandlerThread;

import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.a.velrilor.basesdk.ent.bean.GiftConfigItemBase;
import com.yy.a.velrilor.basesdk.ent.bean.PaidGiftConfigItem;
import com.yy.a.velrilor.basesdk.ent.paidgift.PaidGiftManager;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.service.ServiceConnector;
import com.yy.a.velrilor.ent.EntComponent;
import com.yy.a.velrilor.ent.gift.config.GiftConfigManager;
import com.yy.a.velrilor.ent.gift.config.GiftConfigParser;
import com.yy.a.velrilor.ent.gift2.EntPaidGiftConfigReq;
import com.yy.a.velrilor.ent.gift2.EntSendPaidGiftReq;
import com.yy.a.velrilor.ent.gift2.FreeGiftReq;

import java.util.List;

public class GiftService extends ComponentManager
    implements ComponentHandler, PaidGiftManager, GiftEventListener {

  private ServiceConnector service; // service层通信接口
  private EventListener dispatcher; // 事件分发器接口
  private SdkContext appContext; // 应用上下文接口
  private ChannelService channel; // 当前频道信息接口
  /**
   * Started in initWorker; the GiftConfigManager setup runs on its looper.
   */
  private HandlerThread workThread =
      new HandlerThread("ENTGIFTSERVICE_WORKTHREAD"); // 独立工作线程
  private Handler workHandler; // 工作线程Handler

  GiftService() {
    // create work thread
    initWorker();
  }

  private void initWorker() {
    workThread.start();
    // The thread must be started before getLooper(), which returns null for a thread that has not
    // started.
    workHandler = new Handler(workThread.getLooper());

    registerComponentClass(Component.class);
    registerComponentClass(PaidGiftManager.class);
    registerComponentClass(ComponentHandler.class);
  }

  @Override
  public void onHostAttached(ComponentHost host, int id) {
    this.channel = host.getComponentById(2, ChannelService.class);
    this.service = host.getComponentById(2, ServiceConnector.class);
    this.dispatcher = host.getComponentById(3, EventListener.class);
    // The handler gets this service as its listener, so decoded gift events loop back into
    // onGiftEvent. This line needs service, which is assigned just above.
    service.addDataListener(new GiftEventHandler(this));
    appContext = host.getComponentById(0, SdkContext.class);
    // Called only after appContext is assigned, because the posted runnable reads it.
    initAppContext();
  }

  private void initAppContext() {
    runOnWorkThread(
        new Runnable() {
          @Override
          public void run() {
            GiftConfigManager.getInstance().setContext(appContext.getApplicationContext());
            GiftConfigManager.getInstance().setConfigDir("entgiftconfig");
            GiftConfigManager.getInstance().setBackupDir("entgiftlog");
            // Sets this service as GiftConfigManager's callback.
            GiftConfigManager.getInstance().setCallback(GiftService.this);
          }
        });
  }

  @Override
  public void clearGifts() {
    // Sends a paid-gift config request for the current sid; nothing is sent before onHostAttached.
    if (service != null && channel != null) {
      EntPaidGiftConfigReq req = new EntPaidGiftConfigReq(channel.getSid());
      service.sendPacket(
          EntComponent.selectedRoomId, channel.getChannelId(), channel.getSid(), req.toBytes());
    }
  }

  @Override
  public void refresh() {
    if (service != null && channel != null) {
      // Sends a free-gift request for the current sid, under the same attach precondition as
      // clearGifts.
      FreeGiftReq req = new FreeGiftReq(channel.getSid());
      service.sendPacket(
          EntComponent.selectedRoomId, channel.getChannelId(), channel.getSid(), req.toBytes());
    }
  }

  @Override
  public void requestGift(Integer gift, long toUid, int giftNum) {}

  @Override
  public List<PaidGiftConfigItem> getConfigItems() {
    // Returns whatever paid-gift list the GiftConfigParser singleton holds at the time of the
    // call.
    return GiftConfigParser.getInstance().getPaidGifts();
  }

  @Override
  public void requestGiftDetail(
      Integer gift, long toUid, int giftNum, long fromUid, String nickName, String mac, String imei) {
    if (service != null && channel != null) {
      EntSendPaidGiftReq req = new EntSendPaidGiftReq(channel.getSid());
      req.setGiftInfo(gift, giftNum, fromUid, toUid, channel.getSid(), nickName);
      GiftConfigItemBase item = GiftConfigParser.getInstance().getGiftItem(gift);
      boolean is_big = false;
      int price = 0;
      // A gift id missing from the config, or one that is not a paid item, is sent with price 0
      // and without the platform flag.
      if (item instanceof PaidGiftConfigItem) {
        price = ((PaidGiftConfigItem) item).price;
        is_big = ((PaidGiftConfigItem) item).isBig;
      }
      req.setPrice(price);
      // Only gifts marked as big in the config get the platform field added to the request.
      if (is_big) req.addPlatform();
      req.setMac(mac);
      req.setImei(imei);
      service.sendPacket(
          EntComponent.selectedRoomId, channel.getChannelId(), channel.getSid(), req.toBytes());
    }
  }

  @Override
  public void onGiftEvent(BaseParam event) {
    // Events that arrive before onHostAttached has set the dispatcher are dropped.
    if (dispatcher != null) {
      dispatcher.onEvent(event);
    }
  }

  public void runOnWorkThread(Runnable run) {
    // Runnables posted here run one at a time, in posting order, on the worker thread.
    workHandler.post(run);
  }
}
