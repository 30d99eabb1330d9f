/*
 * Component interface for the call service: it sends JSON commands, registers permission listeners
 * and reports the current call state as an integer.
 */
package com.yy.a.velrilor.call

import com.yy.a.velrilor.basesdk.component.Component
import com.yy.a.velrilor.basesdk.service.protocol.JsonCommand

/**
 * 拨打服务接口
 * Call service
 *
 */
interface CallService2 : Component {

    fun sendRequest(cmd: JsonCommand)

    fun addPermissionListener(listener: CallPermissionListener)
    fun getCallState(): Int

}
