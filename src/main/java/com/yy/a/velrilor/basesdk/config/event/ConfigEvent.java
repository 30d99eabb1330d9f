package com.yy.a.velrilor.basesdk.config.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ConfigEvent extends BaseParam {
}
