/*
 * A fieldless event type built on BaseParam, with no behavior of its own.
 */
package com.yy.app.velrilor.main

import com.yy.app.velrilor.basesdk.event.BaseParam

class MaintainerNoticeEvent : BaseParam()
