/*
 * Turns connectivity broadcasts into a connected flag and posts it to every registered listener
 * that is still alive, through a static Handler. Listeners are held as WeakReferences so collected
 * ones are skipped, and the list is locked while it is walked.
 */
package com.yy.sdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NetworkReceiver extends BroadcastReceiver {
	public static interface NetworkStateListener {
		public abstract void onNetworkStateChanged(boolean connected);
	}

	private static List listeners = new ArrayList();
	
	/**
	 * Created when the class loads, so it binds to the Looper of the thread that first uses the
	 * class.
	 */
	private static Handler handler = new Handler();

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean hasConnectivity = false;
		try {
			hasConnectivity = intent.getBooleanExtra(
					ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		} catch (Exception e) {
			Log.d("lorlator-svc",
					"Exception thrown when get ConnectivityManager.EXTRA_NO_CONNECTIVITY. "
							+ e.getMessage());
		}

		// The extra signals no connectivity, so it is inverted; a missing extra or a read failure
		// leaves false, which becomes connected.
		hasConnectivity = !hasConnectivity;

		Log.i("lorlator-svc", "network change, has connectivity ->"
				+ hasConnectivity);

		notifyNetworkState(hasConnectivity);
	}

	private static void notifyNetworkState(boolean networkStatus) {
		if (listeners != null)
			synchronized (listeners) {
				for (WeakReference weakRef : (List<WeakReference>) listeners) {
					NetworkStateListener listener = (NetworkStateListener) weakRef
							.get();
					if (null != listener) {
						handler.post(new NetworkNotifyTask(listener, networkStatus));
					}
				}
			}
	}

}
