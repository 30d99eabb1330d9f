/*
 * Decodes three kinds of binary payloads into model objects. Each method asks the
 * ActBarProtoParser singleton to parse the bytes, then copies the fields it wants into a new
 * PageParams, StatsPayload or JsResult2. Numeric values arrive as wrapper objects and are
 * converted with intValue or longValue before they are stored. The methods keep no state and do
 * not depend on one another, so they can be called in any order.
 */
package com.yy.actmidwareui

import com.yy.actmidwareui.model.JsResult2
import com.yy.actmidwareui.model.PageParams
import com.yy.actmidwareui.model.StatsPayload
import com.yy.yywebbridgesdk.proto.ActBarProtoParser

/**
 * 活动数据包解析类
 *
 */
internal object ActBarInfoParser {

    fun parseActBarInfo(data: ByteArray): PageParams {
        val respData = ActBarProtoParser.getInstance().parseActBarInfoRespData(data)
        val type = respData.type.intValue()
        val longParams = respData.longParams
        // Every numeric lookup from longParams falls back to -1 when its key is absent. For
        // example, a payload without "terminal" gives a retry count of -1.
        val result = (longParams["result"]?.intValue() ?: -1)
        val topSid = longParams["topSid"]?.longValue() ?: -1L
        val subSid = longParams["subSid"]?.longValue() ?: -1L
        val terminal = longParams["terminal"]?.intValue() ?: -1
        val topMicUid = longParams["topMicUid"]?.longValue() ?: -1L
        val actid = longParams["actid"]?.longValue() ?: -1L
        val time = longParams["time"]?.longValue() ?: -1L
        val actDisPriority = (longParams["__act_dis_priority__"]?.intValue() ?: -1)
        val headers = respData.headers
        val method: String? = headers["main"]
        val body: String? = headers["fullSrcUrl"]
        val title: String? = headers["newActUrl"]
        val referer: String? = headers["mainversion"]
        // Builds a plain Long map holding every entry of longParams, including the keys also read
        // one by one above, so the builder gets the full set.
        val longParams2 = HashMap<String, Long>()
        longParams?.forEach { entry ->
            longParams2[entry.key] = entry.value.longValue()
        }
        // Each value read above is handed to its own builder setter, while the raw headers and
        // extras maps are passed on as they are.
        return PageParams.Builder.create()
            .setUrl(respData.url)
            .setType(type)
            .setLongParams(longParams2)
            .setHeaders(headers)
            .setExtras(respData.extras)
            .setStatus(result)
            .setStartTime(topSid)
            .setEndTime(subSid)
            .setRetryCount(terminal)
            .setTimeout(topMicUid)
            .setDelay(actid)
            .setInterval(time)
            .setPriority(actDisPriority)
            .setMethod(method)
            .setBody(body)
            .setTitle(title)
            .setReferer(referer)
            .build()
    }

    fun parseDailyPkInfo(data: ByteArray): StatsPayload {
        val commDailyPKInfoData = ActBarProtoParser.getInstance().parseCommDailyPKInfoData(data)
        val payload = StatsPayload()
        // Uses the same wrapper-to-Long conversion as parseActBarInfo. A missing longValues map
        // leaves the payload with an empty map, not null.
        val longValues: MutableMap<String, Long> = HashMap()
        commDailyPKInfoData.longValues?.forEach {
            longValues[it.key] = it.value.longValue()
        }
        payload.longValues = longValues
        payload.stringValues = commDailyPKInfoData.stringValues
        payload.extras = commDailyPKInfoData.extras
        return payload
    }

    /**
     * Only the message and data fields are copied into the result.
     */
    fun parseTouchuanMsg(data: ByteArray): JsResult2 {
        val touchuanMsgBCData = ActBarProtoParser.getInstance().parseTouchuanMsgBCData(data)
        val jsResult2 = JsResult2()
        jsResult2.setMessage(touchuanMsgBCData.message)
        jsResult2.setData(touchuanMsgBCData.data)
        return jsResult2
    }

}
