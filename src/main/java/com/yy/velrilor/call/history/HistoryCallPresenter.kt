/*
 * Carries out the HistoryCallListener requests (history pages, call records and removal) by
 * sending request objects through CallService2. It turns the replies back into events.
 * onHostAttached must run first: it looks up the event component and CallService2 and registers
 * this object as a permission listener. Until then every request method does nothing, because the
 * safe calls find no CallService2. Replies arrive through isCallAllowed, where a history result is
 * decoded and published as a HistoryCallEntry, the event type HistoryCallViewModel subscribes to,
 * and a delete result is only logged.
 */
package com.yy.velrilor.call.history

import com.yy.a.velrilor.basesdk.call.history.HistoryCallListener
import com.yy.a.velrilor.basesdk.call.history.event.HistoryCallEntry
import com.yy.a.velrilor.basesdk.component.Component
import com.yy.a.velrilor.basesdk.component.ComponentHandler
import com.yy.a.velrilor.basesdk.component.ComponentHost
import com.yy.a.velrilor.basesdk.component.ComponentManager
import com.yy.app.velrilor.basesdk.event.EventListener
import com.yy.a.velrilor.call.CallPermissionListener
import com.yy.a.velrilor.call.CallService2
import com.yy.a.velrilor.call.match2.CallTransferRequest
import com.yy.a.velrilor.call.match2.HistoryCallRequest
import com.yy.a.velrilor.call.match2.HistoryCallResponse
import com.yy.a.velrilor.call.match2.TalkIdRequest
import com.yy.core.velrilor.frameworks.utils.Logger

class HistoryCallPresenter(component: Component?): ComponentManager(component), HistoryCallListener, ComponentHandler, CallPermissionListener {

    private var viewService: EventListener? = null
    private var callModule: CallService2? = null

    /**
     * Holds -1 until a host attaches, then CallService2's call state.
     */
    private var currentPage = -1

    constructor(): this(null)

    init {
        initPresenter()
    }

    private fun initPresenter() {
        registerComponentClass(Component::class.java)
        registerComponentClass(ComponentHandler::class.java)
        registerComponentClass(HistoryCallListener::class.java)
    }

    private fun sendDeleteRequest(logId: String?) {
        val response = HistoryCallResponse()
        // The incoming string is decoded as the history reply; the historyCall it fills is what
        // subscribers receive.
        response.decode(logId)
        val entry = HistoryCallEntry()
        entry.historyCall = response.historyCall
        viewService?.onEvent(entry)
    }

    private fun logDelete(myUid: String?) {
        Logger.info("onDeleteHistory", myUid)
    }

    override fun isCallAllowed(requestId: Int, logId: String?): Boolean {
        // 65: history list result, 67: delete result
        when (requestId) {
            65 -> sendDeleteRequest(logId)
            67 -> logDelete(logId)
            else -> return false
        }
        return true
    }

    override fun onHostAttached(host: ComponentHost?, id: Int) {
        viewService = host?.getComponentById(3, EventListener::class.java)
        callModule = getComponent<CallService2>(CallService2::class.java)
        callModule?.addPermissionListener(this)
        // The !! makes CallService2 required: attaching without it throws here, after the safe
        // call above silently did nothing.
        currentPage = callModule!!.getCallState()
    }

    override fun onPageLoaded(pageNo: Int, pageSize: Int) {
        // pageNo is passed through unchanged; HistoryCallViewModel sends 0 on refresh and
        // multiples of 30 on load-more.
        val request = HistoryCallRequest(pageNo, pageSize)
        callModule?.sendRequest(request)
    }

    override fun onCallRecord(id: Int, uid: Long, attachId: Long) {
        val request = CallTransferRequest(id, uid, attachId)
        callModule?.sendRequest(request)
    }

    /**
     * HistoryCallViewModel.removeHistory calls this with a history row id as the argument.
     */
    override fun onHistoryCount(myUid: Int) {
        val request = TalkIdRequest(myUid)
        callModule?.sendRequest(request)
    }

}
