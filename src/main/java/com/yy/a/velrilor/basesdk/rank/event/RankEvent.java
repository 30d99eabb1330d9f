package com.yy.a.velrilor.basesdk.rank.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class RankEvent extends BaseParam {
}
