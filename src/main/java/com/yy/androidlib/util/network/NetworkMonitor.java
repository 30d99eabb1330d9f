package com.yy.androidlib.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.yy.core.velrilor.frameworks.utils.NetworkUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells its listeners when the device's network connects or disconnects (the system's
 * connectivity broadcasts, one receiver per listener).
 */
public class NetworkMonitor {

    public interface NetworkChanged {
        void onConnect();

        void onDisconnect();
    }

    private static final Map<NetworkChanged, Receiver> receivers = new HashMap<>();

    private static class Receiver extends BroadcastReceiver {
        final Context context;
        final NetworkChanged listener;
        /** Whether the network was connected when last seen. */
        boolean connected;

        Receiver(Context context, NetworkChanged listener) {
            this.context = context;
            this.listener = listener;
            connected = NetworkUtils2.isNetworkConnected();
        }

        @Override
        public void onReceive(Context c, Intent intent) {
            boolean now = NetworkUtils2.isNetworkConnected();
            if (now != connected) {
                connected = now;
                if (now) {
                    listener.onConnect();
                } else {
                    listener.onDisconnect();
                }
            }
        }
    }

    public static synchronized void addMonitor(Context context, NetworkChanged listener) {
        if (!receivers.containsKey(listener)) {
            Receiver receiver = new Receiver(context, listener);
            receivers.put(listener, receiver);
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void removeMonitor(NetworkChanged listener) {
        Receiver receiver = receivers.remove(listener);
        if (receiver != null) {
            receiver.context.unregisterReceiver(receiver);
        }
    }
}
