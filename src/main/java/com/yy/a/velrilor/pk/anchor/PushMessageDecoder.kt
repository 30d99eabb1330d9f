/*
 * Decodes a packet of type 441 whose body is one JSON string into a PushMessage. parseBody reads
 * the string, stores it in rawInfo and passes it to parseInfo, which fills the single PushMessage
 * instance that getPushMessage returns. Callers should read that message only after parseBody has
 * run.
 */
package com.yy.a.velrilor.pk.anchor

import com.yy.a.velrilor.basesdk.push.bean.PushMessage
import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket
import com.yy.core.velrilor.frameworks.utils.Logger
import org.json.JSONObject

class PushMessageDecoder : ParsedPacket() {

    private var rawInfo = ""
    private val pushMessage = PushMessage()

    override fun parseBody() {
        rawInfo = readString()
        parseInfo(rawInfo)
    }

    fun getPushMessage() = pushMessage

    override fun getType() = 441

    /**
     * Missing keys leave defaults (empty strings, 0). Invalid JSON fails in the constructor,
     * before any field is set, so the message keeps its earlier values and the error is only
     * logged.
     */
    fun parseInfo(info: String) {
        try {
            val jsonObject = JSONObject(info)
            pushMessage.type = jsonObject.optString("type")
            pushMessage.message = jsonObject.optString("message")
            pushMessage.title = jsonObject.optString("title")
            pushMessage.imgUrl = jsonObject.optString("imgUrl")
            pushMessage.tid = jsonObject.optLong("topsid")
            pushMessage.ssid = jsonObject.optLong("subsid")
            pushMessage.url = jsonObject.optString("url")
            pushMessage.idx = jsonObject.optInt("idx")

            pushMessage.uid = jsonObject.optLong("uid")
            pushMessage.nick = jsonObject.optString("nick")
            pushMessage.appType = jsonObject.optInt("app_type")
        } catch (e: Exception) {
            Logger.error(this, e)
        }
    }
}
