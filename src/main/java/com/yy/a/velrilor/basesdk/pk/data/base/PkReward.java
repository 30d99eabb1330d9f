/*
 * Empty BaseParam subtype; only its type sets reward parameters apart from others.
 */
package com.yy.a.velrilor.basesdk.pk.data.base;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PkReward extends BaseParam {
}
