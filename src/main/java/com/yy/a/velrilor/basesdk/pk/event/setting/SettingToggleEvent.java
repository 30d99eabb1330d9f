package com.yy.a.velrilor.basesdk.pk.event.setting;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class SettingToggleEvent extends BaseParam {
}
