/*
 * Receives phone state broadcasts and forwards the current call state to registered listeners
 * through one shared instance. On each PHONE_STATE broadcast it asks TelephonyManager for the call
 * state and calls the ringing, off-hook or idle method on every listener. The incoming number from
 * the intent is only logged.
 */
package com.yy.appmodel.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 电话状态监控。
 */
public class PhoneStateMonitor extends BroadcastReceiver {
	public static final String ACTION_PHONE_STATE = "android.intent.action.PHONE_STATE";

	public static interface CallStateListener {
		void onPhoneCallIdle();

		void onPhoneCallRing();

		void onPhoneCallOffhook();
	}

	private static final PhoneStateMonitor INSTANCE = new PhoneStateMonitor();

	public static PhoneStateMonitor getInstance() {
		return INSTANCE;
	}

	/**
	 * A copy-on-write set ignores duplicate listeners and lets listeners add or remove themselves
	 * while a dispatch is iterating over it.
	 */
	private CopyOnWriteArraySet<CallStateListener> listeners = new CopyOnWriteArraySet<CallStateListener>();

	private PhoneStateMonitor() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ACTION_PHONE_STATE)) {
			dispatchCallState(context, intent);
		}
	}

	public void dispatchCallState(Context context, Intent intent) {
		final String incomingPhoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

		// The state comes from TelephonyManager at dispatch time, not from the intent's extras; a
		// state outside the three cases notifies no one.
		switch (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState()) {
		case TelephonyManager.CALL_STATE_RINGING:
			Logger2.debug(this, "[Broadcast]等待接电话=" + incomingPhoneNumber);
			for (CallStateListener l : listeners) {
				l.onPhoneCallRing();
			}
			break;

		case TelephonyManager.CALL_STATE_OFFHOOK:
			Logger2.debug(this, "[Broadcast]通话中=" + incomingPhoneNumber);
			for (CallStateListener l : listeners) {
				l.onPhoneCallOffhook();
			}
			break;

		case TelephonyManager.CALL_STATE_IDLE:
			Logger2.debug(this, "[Broadcast]电话挂断=" + incomingPhoneNumber);
			for (CallStateListener l : listeners) {
				l.onPhoneCallIdle();
			}
			break;

		}
	}

	public void addListener(CallStateListener listener) {
		// Null listeners are ignored.
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public void removeListener(CallStateListener listener) {
		listeners.remove(listener);
	}
}
