package com.yy.sdk.util;

/** Tells one listener of NetworkReceiver whether the network is now connected. */
class NetworkNotifyTask implements Runnable {

    private final NetworkReceiver.NetworkStateListener listener;
    private final boolean connected;

    NetworkNotifyTask(NetworkReceiver.NetworkStateListener listener, boolean connected) {
        this.listener = listener;
        this.connected = connected;
    }

    @Override
    public void run() {
        listener.onNetworkStateChanged(connected);
    }
}
