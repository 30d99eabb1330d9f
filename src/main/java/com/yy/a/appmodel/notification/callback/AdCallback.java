/*
 * Declares two ad listener contracts. One hands a BackPressInterceptor to a splash ad listener;
 * the other reports the success or failure of getting goto tabs.
 */
package com.yy.a.appmodel.notification.callback;

import com.yy.a.appmodel.ad.BackPressInterceptor;

public interface AdCallback {
	public static interface SplashAd {
		public void onCallback(BackPressInterceptor sa);
	}
	
	public static interface GoTabs {
		/**
		 * Success and failure get the same arguments: whether the data came from the network, plus
		 * the online and local version numbers.
		 */
		public void onGetGotoTabsSuccess(boolean fromNet, int onLineVersion, int localVersion);
		public void onGetGotoTabsFailed(boolean fromNet, int onLineVersion, int localVersion);
	}
}
