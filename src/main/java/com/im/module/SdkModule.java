/*
 * An ImModule whose handler is a ProtoModule, which parses its events.
 */
package com.im.module;

import com.im.base.ImModule;
import com.im.db.ImSdkManager;

public class SdkModule extends ImModule {
	public SdkModule(ImSdkManager m) {
		super(m);
		handler = new ProtoModule(this);
	}
}
