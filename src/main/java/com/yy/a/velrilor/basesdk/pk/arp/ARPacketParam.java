/*
 * Empty BaseParam subtype; only its type sets AR packet parameters apart from others.
 */
package com.yy.a.velrilor.basesdk.pk.arp;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ARPacketParam extends BaseParam {
}
