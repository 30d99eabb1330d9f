/*
 * Package-private callback through which a single BaseParam event is dispatched.
 */
package com.yy.velrilor.giftserver;

import com.yy.app.velrilor.basesdk.event.BaseParam;

interface GiftEventListener {
	void dispatchEvent(BaseParam event);
}
