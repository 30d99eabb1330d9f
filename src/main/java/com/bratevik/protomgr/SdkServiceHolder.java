/*
 * Holds one process-wide SdkService. create builds it only when none exists, release frees and
 * clears it, and getService returns the current instance or null.
 */
package com.bratevik.protomgr;

import com.bratevik.base.SdkService;
import com.bratevik.base.SdkServiceImpl;

import java.util.concurrent.atomic.AtomicReference;

public class SdkServiceHolder {
	public static AtomicReference<SdkService> service = new AtomicReference<SdkService>(null);
	
	public static synchronized void release() {
		if (service.get() != null) {
			service.get().release();
			service.set(null);
		}
	}
	
	public static synchronized void create( ) {
		if (service.get() == null) {
			service.set(new SdkServiceImpl());
		}
	}
	
	public static SdkService getService() {
		return service.get();
	}
}
