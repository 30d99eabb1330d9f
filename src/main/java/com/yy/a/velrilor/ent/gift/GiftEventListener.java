/*
 * Callback through which GiftEventHandler passes decoded gift events on.
 */
package com.yy.a.velrilor.ent.gift;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public interface GiftEventListener {
  void onGiftEvent(BaseParam param);
}
