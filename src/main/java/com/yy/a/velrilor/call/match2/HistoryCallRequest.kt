/*
 * Command with id 64 that requests one page of call history, starting at beginNum and holding
 * count entries.
 */
package com.yy.a.velrilor.call.match2

import com.yy.a.velrilor.basesdk.service.protocol.JsonCommand
import org.json.JSONObject

class HistoryCallRequest(private var beginNum: Int, private var count: Int) : JsonCommand() {
    /**
     * Puts begin_num and count into the given object and returns its text; null input skips the
     * puts and returns "null".
     */
    override fun encodeToString(protoobj: JSONObject?): String {

        protoobj?.put("begin_num", beginNum)
        protoobj?.put("count", count)
        return protoobj.toString()
    }

    override fun getCommandId(): Int {
        return COMMAND_ID
    }

    internal companion object {
        const val COMMAND_ID = 64
    }

}
