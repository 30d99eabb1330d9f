package com.yy.a.velrilor.basesdk.report.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ReportEvent extends BaseParam {
}
