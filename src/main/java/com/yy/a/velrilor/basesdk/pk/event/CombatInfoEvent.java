package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Combat plan of the current multi-PK round.
 */
public class CombatInfoEvent extends BaseParam {
}
