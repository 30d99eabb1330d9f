/*
 * Abstract receiver for system messages under MessageId 44001; the given looper goes straight to
 * ImHandler.
 */
package com.im.outlet.sysmsg;

import android.os.Looper;

import com.im.dispatch.ImHandler;

public abstract class ImSysMsgHandler extends ImHandler {
	public ImSysMsgHandler(Looper looper) {
		super(looper);
	}

	@MessageId(value = 44001)
	public abstract void onRecvSysMsgV2(int value1, int value2, int value3, int value4, String msg);
}
