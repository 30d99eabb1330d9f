/*
 * Component callback for the history list count, page loading progress and individual call record
 * events.
 */
package com.yy.a.velrilor.basesdk.call.history

import com.yy.a.velrilor.basesdk.component.Component

interface HistoryCallListener : Component {
    fun onHistoryCount(listCount: Int)

    fun onPageLoaded(current: Int, count: Int)

    fun onCallRecord(talkId: Int, curUid: Long, talkRecUid: Long)
}
