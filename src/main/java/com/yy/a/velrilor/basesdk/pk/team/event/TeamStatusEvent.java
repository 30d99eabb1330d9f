package com.yy.a.velrilor.basesdk.pk.team.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class TeamStatusEvent extends BaseParam {
}
