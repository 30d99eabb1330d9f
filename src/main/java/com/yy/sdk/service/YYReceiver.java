package com.yy.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.sdk.util.SdkLog;

public class YYReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		SdkLog.v("lorlator-svc", "yyreceiver:" + intent.getAction());
		LorlaTorService.sendCheckIntent(context);
	}
}
