/*
 * ViewModel that gets an event bus, a history call service and a user service from ComMgrImpl,
 * then listens on the bus for history results and call state changes. Each history batch has its
 * calls flagged when the current user placed them, has its names Base64-decoded, and is posted to
 * historyCalls. A call state with a nonzero code posts its message to errorEvents. Page requests
 * go to the history service, and their results come back through the same bus subscription.
 * release must run to drop both subscriptions.
 */
package com.yy.a.velrilor.call.history

import android.app.Application
import com.yy.a.velrilor.base.ActivityViewModel
import com.yy.app.velrilor.basesdk.event.EventBus
import com.yy.a.velrilor.basesdk.call.event.CallStateEvent
import com.yy.a.velrilor.basesdk.call.history.HistoryCallService
import com.yy.a.velrilor.basesdk.call.history.event.HistoryCallEvent
import com.yy.a.velrilor.basesdk.call.history.data.HistoryCall
import com.yy.a.velrilor.basesdk.user.UserService
import com.yy.a.velrilor.commgr.ComMgrImpl
import android.util.Base64
import com.yy.core.velrilor.frameworks.utils.Logger
import com.yy.a.velrilor.utils.livedata.LiveData2
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class HistoryCallViewModel(app: Application) : ActivityViewModel(app) {
    private var page = 0
    private var callService: EventBus? = null
    private var historyService: HistoryCallService? = null
    private var userService: UserService? = null
    val historyCalls = LiveData2<HistoryCall>()
    private val emptyEvents = LiveData2<Void>()
    val errorEvents: LiveData2<String> = LiveData2()

    /**
     * Cached uid from userService, where 0 means not fetched yet. resolveMyUid stops querying once
     * this holds any other value, including null.
     */
    var myUid: Long? = 0
        private set
    /**
     * Both bus subscriptions, kept so that release can hand the pair back to unsubscribe.
     */
    private val subscriptions = arrayOfNulls<Disposable>(2)

    init {
        subscribeEvents()
    }

    private fun subscribeEvents() {
        val serviceLocator = ComMgrImpl.getInstance()
        callService = serviceLocator.getComponentById(3, EventBus::class.java)
        historyService = serviceLocator.getComponentById(106, HistoryCallService::class.java)
        userService = serviceLocator.getComponentById(2, UserService::class.java)
        subscriptions[0] = callService?.subscribe(HistoryCallEvent::class.java, Consumer<HistoryCallEvent> { event ->
            handleCalls(event.call)
        }, true)
        subscriptions[1] = callService?.subscribe(CallStateEvent::class.java, Consumer<CallStateEvent> { state ->
            if (state.code != 0) {
                errorEvents.postValue(state.message)
            }
        }, true)
    }

    /**
     * Runs for each HistoryCallEvent. A null payload is ignored and nothing is posted.
     */
    private fun handleCalls(historyCall: HistoryCall?) {
        val uid = resolveMyUid()
        if (historyCall != null) {
            try {
                val callList = historyCall.list
                if (callList != null) {
                    for (call in callList) {
                        val operatorUid = call.myUid
                        // A null uid leaves every call's callByMe untouched.
                        if (uid != null && operatorUid == uid) {
                            call.callByMe = true
                        }
                        // Base64.decode throws IllegalArgumentException on malformed input. The
                        // catch below then ends the loop, so later entries stay encoded, yet the
                        // batch is still posted.
                        call.myName = String(Base64.decode(call.myName, Base64.DEFAULT))
                        call.recvName = String(Base64.decode(call.recvName, Base64.DEFAULT))
                    }
                }
            } catch (e: IllegalArgumentException) {
                Logger.error(TAG, e.localizedMessage)
            }

            historyCalls.postValue(historyCall)
        }
    }

    private fun requestPage(page: Int) {
        historyService?.fetchPage(page, 30)
    }

    override fun release() {
        super.release()
        callService?.unsubscribe(subscriptions)
    }

    fun reset() {
        page = 0
        requestPage(page)
    }

    fun loadNextPage() {
        requestPage(++page * 30)
    }

    fun requestCalls(page: Int?, start: Long?, end: Long?) {
        historyService?.fetchCalls(page!!, start!!, end!!)
    }

    fun requestCallsPage(page: Int?) {
        historyService?.fetchCallsPage(page!!)
    }

    /**
     * Lazily fills myUid by asking userService only while the cached value is 0. The first nonzero
     * or null answer is then kept for every later call.
     */
    fun resolveMyUid(): Long? {
        if (myUid != null && myUid == 0L) {
            myUid = userService?.currentUid()
        }
        return myUid
    }

    companion object {
        private const val TAG = "yypk.HistoryCallViewModel"
    }
}
