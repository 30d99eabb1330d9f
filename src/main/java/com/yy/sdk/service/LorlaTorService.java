/*
 * Runs the SDK's long-lived Android service, which owns a ServiceCore created in onCreate() and
 * stopped in onDestroy(). Each start intent may trigger a keep-alive, clock tick or screen-timeout
 * event. After that, the service checks network, cookie, background and bind state to decide
 * whether to reconnect the link channel and whether to stay sticky or stop. Bind and unbind keep
 * an atomic client count that the link channel and the stop decisions read.
 */
package com.yy.sdk.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.yy.sdk.bootstrap.SdkBootstrap;
import com.yy.sdk.core.SdkSingleton;
import com.yy.sdk.util.GlobalCleaner;
import com.yy.sdk.util.NetworkUtil;
import com.yy.sdk.util.SdkDebug;
import com.yy.sdk.util.SdkEnvironment;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.wakelock.WakeLockHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

public class LorlaTorService extends Service {
	private ServiceCore serviceCore;

	private AtomicInteger bindCount = new AtomicInteger();

	/**
	 * The CHECK action matches no branch in onStartCommand(), so it only runs the reconnect and
	 * stop checks.
	 */
	public static void sendCheckIntent(Context context) {
		Intent intent = new Intent(context, LorlaTorService.class);
		intent.setAction("com.yy.sdk.service.CHECK");
		context.startService(intent);
	}

	private Method startForegroundMethod;
	private Method stopForegroundMethod;
	private Method setForegroundMethod;

	private Object[] setForegroundArgs = new Object[1];
	private Object[] startForegroundArgs = new Object[2];
	private Object[] spareArgs = new Object[1];

	private static final Class[] setForegroundArgTypes = new Class[] { Boolean.TYPE };
	private static final Class[] startForegroundArgTypes = new Class[] {
			Integer.TYPE, Notification.class };
	private static final Class[] stopForegroundArgTypes = new Class[] { Boolean.TYPE };

	@Override
	public void onCreate() {
		super.onCreate();

		SdkLog.i("lorlator-svc", "### lorlator service created.");

		if (SdkDebug.debugEnabled) {
			SdkLog.setLogLevel(Log.VERBOSE);
			SdkEnvironment.init(this);
			SdkDebug.log("lorlator-svc", "### lorlator service init.");
		} else {
			// Level 7 is Log.ASSERT, so non-debug builds log only the most severe messages.
			SdkLog.setLogLevel(7);
		}

		// Before 4.3 the service is kept in the foreground through reflection.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			try {
				// Both methods must resolve; if either is missing, the service falls back to
				// setForeground(boolean).
				startForegroundMethod = getClass().getMethod("startForeground",
						startForegroundArgTypes);
				stopForegroundMethod = getClass().getMethod("stopForeground",
						stopForegroundArgTypes);
			} catch (NoSuchMethodException e) {
				startForegroundMethod = stopForegroundMethod = null;
				SdkLog.i("lorlator-svc", "", e);
				try {
					setForegroundMethod = getClass().getMethod(
							"setForeground", setForegroundArgTypes);
				} catch (NoSuchMethodException ex) {
					SdkLog.i("lorlator-svc", "", ex);
				}
			}

			if (startForegroundMethod != null) {
				// Uses notification id 1024 with an empty Notification.
				startForegroundArgs[0] = 1024;
				startForegroundArgs[1] = new Notification();
				invokeQuietly(startForegroundMethod, startForegroundArgs);
			} else {
				setForegroundArgs[0] = true;
				invokeQuietly(setForegroundMethod, setForegroundArgs);
			}
		}

		serviceCore = new ServiceCore(this);
		serviceCore.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		SdkBootstrap.ensureInit(this);

		// A null intent, as on a sticky restart, is treated as an empty action.
		String action = (intent != null) ? intent.getAction() : "";

		if ("com.yy.sdk.service.KEEPALIVE".equals(action)) {
			SdkLog.i("lorlator-svc", "[yyservice]keep-alive action!");

			PowerManager pm = (PowerManager) getSystemService("power");
			String tag = "[lorlator.keepalive@" + System.currentTimeMillis() + "]";
			WakeLockHolder wakeLockHolder = new WakeLockHolder(
					pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
							"lorlator.keepalive"), tag);
			// The wake lock is passed to keepAlive() without being released here, so the link
			// channel is left to release it.
			wakeLockHolder.acquire();

			serviceCore.getLinkChannel().keepAlive(wakeLockHolder);
		} else if ("com.yy.sdk.service.CLOCKTICK".equals(action)) {
			serviceCore.getClockTicker().onClockTick();
		} else if ("com.yy.sdk.service.SCREENTIMEOUT".equals(action)) {
			serviceCore.getScreenTimeoutHandler().onEvent(102);
		}

		boolean hasNetwork = NetworkUtil.isNetworkAvailable(this);
		boolean hasNotifyChannel = serviceCore.getLinkChannel().isConnected();
		boolean isChannelConnecting = serviceCore.getLinkChannel().isConnecting();
		boolean cookieValid = serviceCore.getSessionInfo().isCookieValid();
		boolean keepBg = serviceCore.getSessionInfo().isKeepingBackground();
		// A bound client counts toward reconnecting only after a login has happened.
		boolean manualLineOn = (bindCount.get() > 0) && serviceCore.hasLoggedIn();

		SdkLog.d("lorlator-svc", "[yyservice]onStartCommand:" + action
				+ ",net:" + hasNetwork
				+ ",cookie:" + cookieValid
				+ ",keepBg:" + keepBg
				+ ",bindCount:" + bindCount.get()
				+ ",connected:" + hasNotifyChannel
				+ ",connecting:" + isChannelConnecting
				+ ",logined once:" + manualLineOn);
		int start = ((hasNetwork) && (cookieValid) && ((keepBg) || (manualLineOn))) ? 1
				: 0;

		// Reconnects only when allowed and the channel is neither connected nor already
		// connecting, so repeated start intents do not start parallel attempts.
		if ((start != 0) && (!hasNotifyChannel) && (!isChannelConnecting)) {
			serviceCore.getLinkChannel().prepareReconnect();

			SdkLog.d("lorlator-svc", "[yyservice]reconnect action start!");

			PowerManager pm = (PowerManager) getSystemService("power");
			String tag = "[lorlator.reconnect@" + System.currentTimeMillis() + "]";
			WakeLockHolder wakeLockHolder = new WakeLockHolder(
					pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
							"lorlator.keepalive"), tag);
			// This wake lock covers just the reconnect() call and is released as soon as that call
			// returns.
			wakeLockHolder.acquire();
			serviceCore.getReconnector().reconnect(wakeLockHolder);
			wakeLockHolder.release();
		}

		// Staying sticky needs network, a valid cookie and background keep-alive; otherwise
		// stopSelf() is called, which leaves a bound service running until its clients unbind.
		int mode = hasNetwork && cookieValid && keepBg ? START_STICKY
				: START_NOT_STICKY;
		if (mode == START_NOT_STICKY) {
			SdkLog.d("lorlator-svc", "onStartCommand stopSelf bindCount:"
					+ bindCount.get());
			stopSelf();
		}
		return mode;
	}

	@Override
	public IBinder onBind(Intent intent) {
		SdkLog.d("lorlator-svc", "[yyservice]onBind");
		// The count is updated before the channel is told whether any client is bound, and
		// ServiceCore itself is returned as the binder.
		bindCount.incrementAndGet();
		serviceCore.getLinkChannel().setClientBound(bindCount.get() > 0);
		return serviceCore;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		bindCount.decrementAndGet();
		serviceCore.getLinkChannel().setClientBound(bindCount.get() > 0);

		boolean hasNetwork = NetworkUtil.isNetworkAvailable(this);
		boolean cookieValid = serviceCore.getSessionInfo().isCookieValid();
		boolean keepBg = serviceCore.getSessionInfo().isKeepingBackground();
		SdkLog.d("lorlator-svc", "[yyservice]onUnbind,network:" + hasNetwork
				+ ",cookie:" + cookieValid + ",keepBg:" + keepBg);
		// If any condition fails, the service stops once no clients remain; super.onUnbind returns
		// false, so later binds arrive through onBind rather than onRebind.
		if ((!hasNetwork) || (!cookieValid) || (!keepBg)) {
			SdkLog.d("lorlator-svc", "[yyservice]onUnbind stopSelf bindCount:"
					+ bindCount.get());
			stopSelf();
		}
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		serviceCore.stop();

		GlobalCleaner.cleanup();
		SdkSingleton.getInstance().release();

		SdkLog.d("lorlator-svc", "[yyservice]onDestroy.");
		super.onDestroy();
	}

	private void invokeQuietly(Method method, Object[] args) {
		// Errors thrown inside the reflected call, and access failures, are logged and swallowed
		// instead of aborting onCreate().
		try {
			method.invoke(this, args);
		} catch (InvocationTargetException e) {
			SdkLog.i("lorlator-svc", "invokeMethod", e);
		} catch (IllegalAccessException e) {
			SdkLog.i("lorlator-svc", "invokeMethod", e);
		}
	}
}
