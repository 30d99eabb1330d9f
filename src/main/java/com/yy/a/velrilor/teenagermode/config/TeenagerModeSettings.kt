package com.yy.a.velrilor.teenagermode.config

import com.yy.app.velrilor.basesdk.event.BaseParam

/**
 * Declares no fields of its own beyond what BaseParam supplies.
 */
class TeenagerModeSettings : BaseParam()
