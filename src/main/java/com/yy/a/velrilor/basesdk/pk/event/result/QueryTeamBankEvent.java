package com.yy.a.velrilor.basesdk.pk.event.result;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class QueryTeamBankEvent extends BaseParam {
}
