/*
 * Empty BaseParam subclass with no fields or behaviour of its own.
 */
package com.yy.a.velrilor.pk.live.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PkLiveSlot extends BaseParam {

}
