/*
 * Command with id 66 that carries only a talk id, encoded under the key talk_id.
 */
package com.yy.a.velrilor.call.match2

import com.yy.a.velrilor.basesdk.service.protocol.JsonCommand
import org.json.JSONObject

class TalkIdRequest(private var talkId: Int) : JsonCommand() {

    /**
     * Puts talk_id into the given object and returns its text; a null object yields the text
     * "null".
     */
    override fun encodeToString(protoObj: JSONObject?): String {
        protoObj?.put("talk_id", talkId)
        return protoObj.toString()
    }


    override fun getCommandId(): Int {
        return COMMAND_ID
    }

    internal companion object {
        const val COMMAND_ID = 66
    }

}
