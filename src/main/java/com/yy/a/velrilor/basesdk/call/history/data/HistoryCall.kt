/*
 * Gson model for one page of call history: a start position plus a list of CallItem records, each
 * mapped from snake_case JSON keys. Display helpers on each item choose the other party's details
 * and format the duration and time.
 */
package com.yy.a.velrilor.basesdk.call.history.data

import android.content.Context
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.yy.core.velrilor.frameworks.utils.TimeUtils

@Keep
class HistoryCall {
    // 当前页的列表开始位置
    @SerializedName("begin_num")
    var pageIndx: Int = 0

    // 记录列表
    @SerializedName("talk_record_list")
    var list: List<CallItem>? = null
        /**
         * The list is assigned only when the JSON is parsed, so outside code can read it but never
         * replace it.
         */
        private set


    @Keep
    inner class CallItem {
        @SerializedName("img")
        var myIcon: String? = null

        // 是否由自己拨打
        @Expose(serialize = false, deserialize = false)
        var callByMe: Boolean = false

        // 拨打方名称名称
        @SerializedName("talk_nick")
        var myName: String? = null

        // 拨打方id
        @SerializedName("talk_uid")
        var myUid: Long = 0


        // 接听方图片
        @SerializedName("rec_img")
        var recvIcon: String? = null

        // 接听方名称
        @SerializedName("talk_rec_nick")
        var recvName: String? = null

        // 接听方id
        @SerializedName("talk_rec_uid")
        var recvUid: Long = 0


        // 通话时长
        @SerializedName("talk_time")
        var duration: Long = 0

        // 主键ID
        @SerializedName("talk_id")
        var id = 0

        // 通话的时间戳
        @SerializedName("c_time")
        var time: Long = 0


        /**
         * Returns the other party's icon: the receiver's when the call was made by me, the
         * caller's otherwise.
         */
        fun callIcon(): String? {
            return if (callByMe) recvIcon else myIcon
        }

        /**
         * Applies the same rule as callIcon to pick which name to show.
         */
        fun callName(): String? {
            return if (callByMe) recvName else myName
        }

        fun durationStr(): String {
            // The duration is truncated to Int before it is formatted.
            return TimeUtils.formatDuration(duration.toInt())
        }

        fun timeStr(ctx: Context): String {
            // The stored time is multiplied by 1000 before formatting; for example, 60 becomes
            // 60000.
            return TimeUtils.formatRelativeDate(ctx, time * 1000)
        }
    }
}
