package com.yy.androidlib.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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
            connected = isConnected(context);
        }

        @Override
        public void onReceive(Context c, Intent intent) {
            boolean now = isConnected(c);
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

    static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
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
