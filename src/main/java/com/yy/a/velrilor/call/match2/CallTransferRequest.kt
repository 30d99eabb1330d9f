/*
 * JSON command with id 62 that sends an old talk id together with the caller and receiver uids.
 */
package com.yy.a.velrilor.call.match2

import com.yy.a.velrilor.basesdk.service.protocol.JsonCommand
import org.json.JSONObject

class CallTransferRequest(private var oldTalkId: Int,
    private var talkUid: Long,
    private var talkRecUid: Long) : JsonCommand() {
    /**
     * Writes the three fields into the given object and returns its text. When protoObj is null,
     * the puts are skipped and toString on the null value yields the text "null".
     */
    override fun encodeToString(protoObj: JSONObject?): String {
        protoObj?.put("old_talk_id", oldTalkId)
        protoObj?.put("talk_uid", talkUid)
        protoObj?.put("talk_rec_uid", talkRecUid)
        return protoObj.toString()
    }

    override fun getCommandId(): Int {
        return COMMAND_ID
    }

    internal companion object {
        const val COMMAND_ID = 62
    }

}
