package com.yy.a.velrilor.teenagermode.config

import com.yy.app.velrilor.basesdk.event.BaseParam

/**
 * Event parameter whose only field says whether teenager mode is on.
 */
class TeenagerModeState(val enabled: Boolean) : BaseParam()
