/*
 * Acts as the gift component of a host. Once attached, it resolves the channel, login, connector,
 * service-config and event-bus components, registers a GiftMessageParser that fills the shared
 * giftCache, and subscribes to push events. Outgoing requests become gift packets sent through the
 * connector under serviceCmd and the current channel ids, while the find methods and most list
 * methods read giftCache. tendencyData is one shared field, replaced by an HTTP fetch or a delayed
 * rebuild from AppConfig and cleared on push-id events. onHostAttached has to run before
 * consumeGift or sendGift, which use channelInfo and userService directly.
 */
package com.yy.velrilor.giftserver;

import android.os.Handler;
import android.os.Looper;

import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentRegistry;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.basesdk.giftsrv.GiftQueryService;
import com.yy.a.velrilor.basesdk.giftsrv.GiftService;
import com.yy.a.velrilor.basesdk.giftsrv.GiftTendencyProvider;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftConfig;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftTendencyDataBean;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.push.event.PushIdEvent;
import com.yy.a.velrilor.basesdk.push.event.PushTextEvent;
import com.yy.a.velrilor.basesdk.service.ServiceConfig;
import com.yy.a.velrilor.basesdk.service.ServiceConnector;
import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;
import com.yy.a.velrilor.frameworks.http.MimiHttpResponse;
import com.yy.a.velrilor.frameworks.http.HttpManager;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.NumberUtils;
import com.yy.core.velrilor.frameworks.utils.TimeUtils;
import com.yy.a.velrilor.giftsrv.api.GiftApi;
import com.yy.a.velrilor.giftsrv.packets.GiftConsumeRequest;
import com.yy.a.velrilor.giftsrv.packets.PropUsageRequest;
import com.yy.a.velrilor.giftsrv.packets.SendGiftRequest;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

class GiftManager extends ComponentRegistry implements ComponentHandler, GiftService, GiftQueryService, GiftTendencyProvider, GiftEventListener {

	/**
	 * Each stays null until onHostAttached looks it up from the host.
	 */
	ComponentHost serviceLocator;
	ChannelService channelInfo;
	LoginApi userService;
	ServiceConnector protocolService;
	private ServiceConfig liveService;
	EventBus eventBus;
	EventListener eventDispatcher;

	/**
	 * Set on attach to 30079 when the environment is 0, else to 60001; it is used as the connector
	 * command in sendProtocol and as the mode in startLiveService.
	 */
	int serviceCmd = 30079;
	private volatile GiftApi giftApi;
	GiftMessageParser sessionListener;
	/**
	 * Shared with the parser made in onHostAttached, which is given this same instance; the list
	 * and find methods query it.
	 */
	GiftRegistry giftCache = new GiftRegistry();

	/**
	 * Slot 0 holds the pending refresh, slot 1 the PushTextEvent subscription and slot 2 the
	 * PushIdEvent subscription.
	 */
	private Disposable[] disposables = new Disposable[3];
	GiftTendencyDataBean tendencyData;
	private Runnable pollTask = new Runnable() {
		@Override
		public void run() {
			refreshTendency();
		}
	};

	GiftManager() {
		registerServices();
	}

	private void registerServices() {
		registerType(Component.class);
		registerType(GiftQueryService.class);
		registerType(GiftService.class);
		registerType(GiftTendencyProvider.class);
		registerType(ComponentHandler.class);
	}

	@Override
	public void onHostAttached(ComponentHost serviceLocator, int flag) {
		this.serviceLocator = serviceLocator;
		channelInfo = serviceLocator.getComponentById(2, ChannelService.class);
		userService = serviceLocator.getComponentById(2, LoginApi.class);
		protocolService = serviceLocator.getComponentById(2, ServiceConnector.class);
		liveService = serviceLocator.getComponentById(2, ServiceConfig.class);
		eventBus = serviceLocator.getComponentById(3, EventBus.class);

		final AppConfig appConfig = serviceLocator.getComponentById(0, AppConfig.class);
		// Without a connector or AppConfig, no parser is installed and the mode is never applied.
		if (null != protocolService && null != appConfig) {
			serviceCmd = appConfig.getEnvironment() == 0 ? 30079 : 60001;
			// Removing the previous parser keeps a repeated attach from leaving two listeners on
			// the connector.
			if (sessionListener != null) protocolService.removeDataListener(sessionListener);
			sessionListener = new GiftMessageParser(giftCache, this);
			protocolService.addDataListener(sessionListener);
			// The mode is applied 3000 ms later on the main looper, not during attach.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					startLiveService();
				}
			}, 3000);
		}

		eventBus = serviceLocator.getComponentById(3, EventBus.class);
		// Old subscriptions are disposed first, so a repeated attach does not handle each push
		// twice.
		if (disposables[1] != null) disposables[1].dispose();
		if (disposables[2] != null) disposables[2].dispose();
		disposables[1] = eventBus.subscribe(PushTextEvent.class, new Consumer<PushTextEvent>() {
			@Override
			public void accept(PushTextEvent event) throws Exception {
				// AppConfig is read per event, so a mode change applies to the next push: mode 0
				// fetches over HTTP, mode 1 rebuilds locally after 2 s, and anything else is
				// ignored.
				AppConfig appConfig = GiftManager.this.serviceLocator.getComponentById(0, AppConfig.class);
				if (appConfig != null) {
					switch (appConfig.getPushMode()) {
					case 0:
						onPushText(event);
						break;
					case 1:
						scheduleRefresh();
						break;
					default:
						break;
					}
				}
			}
		});
		// Any push-id event drops the tendency until a later fetch or refresh sets it again.
		disposables[2] = eventBus.subscribe(PushIdEvent.class, new Consumer<PushIdEvent>() {
			@Override
			public void accept(PushIdEvent event) throws Exception {
				clearTendency();
			}
		});
		eventDispatcher = serviceLocator.getComponentById(3, EventListener.class);
	}

	private void clearTendency() {
		tendencyData = null;
	}

	/**
	 * Each call schedules one run 2000 ms ahead and overwrites slot 0 with its handle.
	 */
	private void scheduleRefresh() {
		disposables[0] = SchedulerProvider.getInstance().getSingleThreadScheduler()
				.scheduleDirect(pollTask, 2000, TimeUnit.MILLISECONDS);
	}

	/**
	 * Builds the tendency from AppConfig and the cached gift's price. For example, prop 5 with
	 * counts 3 and 2 and gift 5 cached yields id 5, counts 3 and 2 and that gift's price. Prop 0
	 * or an uncached gift clears tendencyData, and a missing AppConfig leaves it unchanged.
	 */
	private void refreshTendency() {
		AppConfig appConfig = serviceLocator.getComponentById(0, AppConfig.class);
		if (appConfig != null) {
			int prop = appConfig.getPropId();
			int topCount = appConfig.getExpensivePropCount();
			int forwardCount = appConfig.getCheapPropCount();
			if (prop != 0 && findGift(prop, 11) != null) {
				GiftTendencyDataBean tendency = new GiftTendencyDataBean();
				tendency.setPropId(prop);
				tendency.setExpensivePropCount(topCount);
				tendency.setCheapPropCount(forwardCount);
				tendency.setPropPrice(findGift(prop, 11).getPrice());
				tendencyData = tendency;
			} else {
				tendencyData = null;
			}
		}
	}

	private void onPushText(PushTextEvent event) {
		if (event != null) {
			// The parsed value is sent as both uid and user_uid.
			long uid = NumberUtils.parseLongOrZero(event.value);
			fetchTendency(uid, uid).subscribe(new Observer<MimiHttpResponse>() {
				@Override
				public void onSubscribe(Disposable d) {

				}

				@Override
				public void onNext(MimiHttpResponse giftTendencyHttpResponse) {
					handleResponse(giftTendencyHttpResponse);
				}

				public void handleResponse(MimiHttpResponse<GiftTendencyDataBean> giftTendencyHttpResponse) {
					// Only result 0 replaces tendencyData; other results and errors keep the old
					// value, and errors are only logged.
					if (giftTendencyHttpResponse != null && giftTendencyHttpResponse.getResult() == 0) {
						tendencyData = giftTendencyHttpResponse.getData();
					}
				}

				@Override
				public void onError(Throwable e) {
                    Logger.warn(this, e);
				}

				@Override
				public void onComplete() {

				}
			});
		}
	}

	private void startLiveService() {
		if (null != liveService) {
			liveService.setMode(serviceCmd);
		}
	}

	@Override
	public List<GiftInfo> listGiftsFor(long bindId, int usageChannel, boolean doRefresh) {
		if (giftCache.hasGiftOfType(usageChannel) && !doRefresh) {
			return giftCache.getPrimaryGiftsByType(usageChannel);
		}
		sendProtocol(new PropUsageRequest(bindId, usageChannel));
		return Collections.emptyList();
	}

	@Override
	public void consumeGift(long consumeContext, int gender) {
		sendProtocol(new GiftConsumeRequest(channelInfo.getChannelId(), channelInfo.getSid(), consumeContext));
	}

	@Override
	public void dispatchEvent(BaseParam event) {
		if (null != eventDispatcher) {
			eventDispatcher.onEvent(event);
		}
	}

	/**
	 * GiftQueryService's name for sending a gift.
	 */
	@Override
	public void dispatchEvent(GiftConfig config) {
		sendGift(config);
	}

	@Override
	public void sendGift(GiftConfig resource) {
		long sid = (resource.getSendTime() == 0) ? channelInfo.getChannelId() : resource.getSendTime();
		long ssid = (resource.getExpireTime() == 0) ? channelInfo.getSid() : resource.getExpireTime();

		long senderUserId = 0;
		try {
			// A uid that is not a number is logged, and the gift is then sent with sender 0.
			senderUserId = Long.parseLong(userService.getLoginUserInfo().uid);
		} catch (NumberFormatException ex) {
			Logger.warn(this, ex);
		}

		UserInfo ui = userService.findUserInfo(senderUserId);
		// By SendGiftRequest's parameter order, getConfigId becomes the receiver id, getCount the
		// prop id, getLevel the count, getDesc the expand string and getType the usage channel,
		// and isEnabled picks command 1009 over 1007.
		SendGiftRequest request = new SendGiftRequest("", String.valueOf(resource.getCount()), ui == null ? "" : ui.nickName,
				resource.getName(), resource.getConfigId(), senderUserId, resource.getCount(), resource.getLevel(),
				resource.getDesc(), sid, ssid, resource.isEnabled(), resource.getType());

		sendProtocol(request);
	}

	@Override
	public List<GiftInfo> listGifts(int group) {
		return giftCache.getGiftsByType(group);
	}

	@Override
	public List<GiftInfo> listGiftsByType(int giftType) {
		return giftCache.getPrimaryGiftsByType(giftType);
	}

	@Override
	public GiftInfo findGift(int index, int giftType) {
		return giftCache.getGift(index);
	}

	@Override
	public GiftInfo findGiftByPosition(int itemIndex, int giftType) {
		return giftCache.getPrimaryGift(itemIndex);
	}

	@Override
	public void updateGift(int index, int position, int score) {
		giftCache.setGiftState(index, position, false);
	}

	/**
	 * Builds the data JSON from both ids and last month's key and queries it under a fixed name.
	 * Work runs on the scheduled scheduler, results arrive on the main thread, and nothing is
	 * requested until something subscribes.
	 */
	public Observable<MimiHttpResponse<GiftTendencyDataBean>> fetchTendency(final long id, final long receiverId) {
		JSONObject j = new JSONObject();
		try {
			j.put("uid", id);
			j.put("user_uid", receiverId);
			j.put("month", TimeUtils.getLastMonthKey());
		} catch (JSONException e) {
            Logger.error(this, "getGiftTendency:" + e);
		}
		return getApi().processTransfer("appGetUserUsedPropTendencyData", j.toString())
				.subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public GiftTendencyDataBean getTendencyData() {
		return tendencyData;
	}

	private void sendProtocol(PacketWithBody request) {
		// Drops the request without notice when the connector or channel service is missing.
		if (null != protocolService && null != channelInfo) {
			protocolService.sendPacket(serviceCmd, channelInfo.getChannelId(), channelInfo.getSid(), request.toBytes());
		}
	}

	private GiftApi getApi() {
		if (giftApi == null) {
			giftApi = HttpManager.createService("http://gifts.example/").create(GiftApi.class);
		}
		return giftApi;
	}
}
