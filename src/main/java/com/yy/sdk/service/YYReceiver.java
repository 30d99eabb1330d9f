/*
 * Logs each received broadcast's action and asks LorlaTorService to refresh its network
 * information.
 */
package com.yy.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bratevik.base.LorlaTorService;

public class YYReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v("lorlator-svc", "yyreceiver:" + intent.getAction());
		LorlaTorService.updateNetInfo(context);
	}
}
