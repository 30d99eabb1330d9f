/*
 * Singleton BroadcastReceiver that turns phone-state broadcasts into callbacks on registered
 * listeners. A caller first passes a Context to register, then adds CallStateListener instances.
 * Each matching broadcast reads the current call state from TelephonyManager, not from the intent,
 * and calls the matching method on every listener.
 */
package com.yy.core.velrilor.frameworks.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import java.util.concurrent.CopyOnWriteArraySet;

public class PhoneStateMonitor extends BroadcastReceiver {

    public interface CallStateListener {
        public void onIdle();
        public void onRinging();
        public void onOffhook();
    }

    /**
     * Eager singleton with a private constructor, so every caller registers and dispatches through
     * this one instance.
     */
    private static final PhoneStateMonitor sInstance = new PhoneStateMonitor();

    private PhoneStateMonitor() {
    }

    public static PhoneStateMonitor getInstance() {
        return sInstance;
    }

    /**
     * The copy-on-write set lets listeners be added or removed during dispatch without affecting
     * the ongoing loop. Adding the same listener twice keeps only one copy.
     */
    private CopyOnWriteArraySet<CallStateListener> listeners = new CopyOnWriteArraySet<CallStateListener>();

    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        intentFilter.setPriority(Integer.MAX_VALUE);
        // Each call registers this receiver again on the given context; nothing here unregisters
        // it.
        context.registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This guards against other actions delivered to the receiver. A null action would throw
        // here.
        if(intent.getAction().equals("android.intent.action.PHONE_STATE")){
            dispatchCallState(context, intent);
        }
    }

    public void dispatchCallState(Context context, Intent intent) {
        // The incoming number may be absent, giving null. It is used only in the log lines below.
        String phoneNumber = intent.getStringExtra("incoming_number");
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // The state is queried from TelephonyManager at dispatch time, so listeners get the state
        // current when the broadcast is handled.
        switch (telephonyManager.getCallState()){
        case TelephonyManager.CALL_STATE_RINGING:
            Logger.info(this,"[Broadcast]等待接电话="+ phoneNumber);
            for(CallStateListener callStateListener: listeners) {
                callStateListener.onRinging();
            }
            break;
        case TelephonyManager.CALL_STATE_IDLE:
            Logger.info(this,"[Broadcast]电话挂断="+phoneNumber);
            for(CallStateListener callStateListener: listeners) {
                callStateListener.onIdle();
            }
            break;
        case TelephonyManager.CALL_STATE_OFFHOOK:
            Logger.info(this,"[Broadcast]通话中="+ phoneNumber);
            for(CallStateListener callStateListener: listeners) {
                callStateListener.onOffhook();
            }
            break;
        default:
            break;
        }
    }

    public void addListener(CallStateListener listener) {
        // Null listeners are ignored so the dispatch loops never call a method on null.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(CallStateListener listener) {
        listeners.remove(listener);
    }
}
