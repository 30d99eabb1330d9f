/*
 * Holds the call history state for HistoryCallActivity and reaches the event, history and login
 * components through ComMgrImpl. Requests go out through HistoryCallListener. Results come back as
 * HistoryCallEntry events on the EventBus, where handleHistory adjusts each page and posts it to
 * historyLiveData. Call sessions with a non-zero status are reported through errorLiveData. Both
 * EventBus subscriptions are kept so onCleared can release them.
 */
package com.yy.velrilor.call.history

import android.app.Application
import com.yy.a.velrilor.base.BaseViewModel
import com.yy.a.velrilor.basesdk.call.history.HistoryCallListener
import com.yy.a.velrilor.basesdk.call.history.event.HistoryCallEntry
import com.yy.a.velrilor.basesdk.call.history.data.HistoryCall
import com.yy.app.velrilor.basesdk.call.model.CallSession
import com.yy.app.velrilor.basesdk.event.EventBus
import com.yy.a.velrilor.basesdk.login.LoginApi
import com.yy.a.velrilor.commgr.ComMgrImpl
import com.yy.a.velrilor.utils.lifecycle.SingleLiveEvent
import android.util.Base64
import com.yy.core.velrilor.frameworks.utils.Logger
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class HistoryCallViewModel(app: Application) : BaseViewModel(app) {

    private var commonService: EventBus? = null
    private var userService: LoginApi? = null
    private var historyService: HistoryCallListener? = null

    /**
     * Reset to 0 by refresh and incremented by each loadMore.
     */
    private var pageIndex: Int = 0
    private val pageSize = 30

    /**
     * Slot 0 holds the history subscription and slot 1 the call-session one; either stays null if
     * the EventBus was not found.
     */
    private val subscriptions = arrayOfNulls<Disposable>(2)

    /**
     * 0 means not loaded yet; getCurrentUidOrLoad replaces it with the login uid, which may be
     * null.
     */
    var currentUid: Long?= 0
        private set

    val historyLiveData = SingleLiveEvent<HistoryCall>()
    private val voidLiveData = SingleLiveEvent<Void>()
    val errorLiveData = SingleLiveEvent<String>()

    init {
        initServices()
    }

    private fun initServices() {
        val host = ComMgrImpl.getInstance()
        commonService = host.getComponentById(3, EventBus::class.java)
        historyService = host.getComponentById(106, HistoryCallListener::class.java)
        userService = host.getComponentById(2, LoginApi::class.java)

        subscriptions[0] = commonService?.subscribe(HistoryCallEntry::class.java, Consumer<HistoryCallEntry> {
            entry -> handleHistory(entry.historyCall)
        }, true)

        subscriptions[1] = commonService?.subscribe(CallSession::class.java, Consumer<CallSession>{
            // Only non-zero statuses are reported; the callId string becomes the toast text in
            // HistoryCallActivity.
            entry -> if (entry.status != 0) {
                errorLiveData.setValue(entry.callId)
            }
        }, true)
    }

    override fun onCleared() {
        super.onCleared()
        commonService?.unsubscribe(subscriptions)
    }

    fun getCurrentUidOrLoad(): Long? {
        // Loads only while the value is exactly 0; once it is set, even to null, it is never
        // reloaded.
        if (currentUid != null && currentUid == 0L) {
            currentUid = userService?.uid
        }
        return currentUid
    }

    /**
     * Changes the items in place before posting the same object to the activity.
     */
    private fun handleHistory(call: HistoryCall?) {
        val now = getCurrentUidOrLoad()
        call?.let {
            // A bad Base64 name ends the loop at that item: earlier items are decoded, later ones
            // keep their raw values, and the page is still posted.
            try {
                it.list?.forEach {
                    // Marks rows placed by the signed-in user; HistoryCallActivity uses this flag
                    // to pick the chat partner.
                    if (now != null && it.myUid == now) {
                        it.callByMe = true
                    }
                    // Names arrive Base64-encoded and are replaced by their UTF-8 text.
                    it.myName = String(Base64.decode(it.myName, Base64.DEFAULT), Charsets.UTF_8)
                    it.recvName = String(Base64.decode(it.recvName, Base64.DEFAULT), Charsets.UTF_8)
                }
            } catch (e: IllegalArgumentException) {
                Logger.error(TAG, e.localizedMessage)
            }
            historyLiveData.setValue(it)
        }
    }

    private fun requestHistory(pageIndex: Int) {
        historyService?.onPageLoaded(pageIndex, pageSize)
    }

    fun refresh() {
        pageIndex = 0
        requestHistory(pageIndex)
    }

    fun loadMore() {
        // Increments first and then multiplies, so the first call after refresh sends 1 * 30 = 30
        // and the next sends 60.
        requestHistory(++pageIndex * pageSize)
    }

    fun requestCallRecord(id: Int?, uid: Long?, attachId: Long?) {
        // Every argument must be non-null; the !! throws otherwise.
        historyService?.onCallRecord(id!!, uid!!, attachId!!)
    }

    fun removeHistory(id: Int?) {
        // Sends the row id through onHistoryCount; a null id throws.
        historyService?.onHistoryCount(id!!)
    }

    companion object {
        private const val TAG = "yypk.HistoryCallViewModel"
    }

}
