/*
 * Event parameter that carries a parsed HistoryCall page, which stays null until assigned.
 */
package com.yy.a.velrilor.basesdk.call.history.event

import com.yy.a.velrilor.basesdk.call.history.data.HistoryCall
import com.yy.app.velrilor.basesdk.event.BaseParam

class HistoryCallEntry : BaseParam() {

    var historyCall: HistoryCall? = null
}
