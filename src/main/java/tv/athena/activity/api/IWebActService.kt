package tv.athena.activity.api

import com.webact.sdk.api.WebActByteCallback
import com.webact.sdk.api.WebActCallback
import com.earning.activity.WebActService
import tv.athena.core.a.AxisBinder

/**
 * 任务中心服务相关接口
 */
interface IWebActService {

    /**
     * 发送数据
     * @param data 发送的数据
     * @param callback 结果回调
     */
    fun sendData(data: ByteArray?, callback: WebActCallback?)

    /**
     * 发送请求
     * @param data 发送的数据
     * @param callback 结果回调
     */
    fun sendRequest(data: ByteArray?, callback: WebActCallback?)

    /**
     * 发送数据包
     * @param data 发送的数据
     * @param callback 结果回调
     */
    fun sendPacket(data: ByteArray?, callback: WebActCallback?)

    /**
     * 上报进度统计
     * @param last 上一次进度通知的数字
     * @param current 本次数字
     * @param longStats 数值型统计项
     * @param stringStats 字符串型统计项
     * @param callback 结果回调
     */
    fun reportStats(
        last: Long,
        current: Long,
        longStats: MutableMap<String, Long>?,
        stringStats: MutableMap<String, String>?,
        callback: WebActByteCallback?
    )
}

/**
 * 阿波罗通过此来获取服务实例
 */
class `IWebActService$$AxisBinder` : AxisBinder<IWebActService> {
    /**
     * Each call constructs a new WebActService, and the clazz argument is ignored. This binder
     * keeps no instance itself, so two calls give two separate service objects unless the caller
     * holds on to the first.
     */
    override fun buildAxisPoint(clazz: Class<IWebActService>): IWebActService = WebActService()
}
