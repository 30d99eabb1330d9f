package com.yy.a.velrilor.utils.javascript.bridge

import com.yy.app.velrilor.basesdk.event.BaseParam

/**
 * Declares no fields of its own beyond what BaseParam supplies.
 */
class JavascriptBridge : BaseParam()
