/*
 * Decodable that parses a response JSON string into a HistoryCall through JsonUtils and keeps the
 * result in historyCall for readers.
 */
package com.yy.a.velrilor.call.match2

import com.yy.a.velrilor.basesdk.call.history.data.HistoryCall
import com.yy.a.velrilor.basesdk.service.protocol.Decodable
import com.yy.core.velrilor.frameworks.utils.JsonUtils
import com.yy.core.velrilor.frameworks.utils.Logger

class HistoryCallResponse : Decodable {

    var historyCall: HistoryCall? = null
        private set

    /**
     * Null input leaves historyCall unchanged. A parse exception is caught and logged, and the
     * previous value also stays in place.
     */
    override fun decode(json: String?) {
        json?.let {
            try {
                historyCall = JsonUtils.fromJson(it, HistoryCall::class.java)
            } catch (e: Exception) {
                Logger.error(this, "--PCS_QueryHistoryCallRes parseJsonInfo false--")
            }
        }
    }

    companion object
}
