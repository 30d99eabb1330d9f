/*
 * Callback that opens a channel given a Context, sid, ssid and a cookie string.
 */
package com.yy.app.velrilor.zxing;

import android.content.Context;

public interface ChannelOpener {
	public void toChannel(Context context, int sid, int ssid, String cookie);
}
