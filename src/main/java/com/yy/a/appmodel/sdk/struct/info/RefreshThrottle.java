/*
 * Tracks a last refresh time and a separate count; renewIfExpired returns true and restarts the
 * window on the first call or after 300000 ms (five minutes).
 */
package com.yy.a.appmodel.sdk.struct.info;

import java.util.Date;

public class RefreshThrottle {
	private static final int TIMEOUT_MS = 300000;

	private Date lastRefresh;
	private int count;

	public void refresh() {
		lastRefresh = new Date();
	}

	public boolean renewIfExpired() {
		Date now = new Date();

		if (lastRefresh == null) {
			lastRefresh = now;
			return true;
		}

		if (now.getTime() - lastRefresh.getTime() > TIMEOUT_MS) {
			lastRefresh = now;
			return true;
		}

		return false;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int c) {
		count = c;
	}
}
