/*
 * Abstract receiver for log text under message 50001, built with a null looper.
 */
package com.im.outlet.report;

import com.im.dispatch.ImHandler;

public abstract class ImReportHandler extends ImHandler {
	@MessageId(value = 50001)
	public abstract void onWriteLog(String log);

	protected ImReportHandler() {
		super(null);
	}
}
