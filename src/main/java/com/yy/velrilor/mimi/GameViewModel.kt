/*
 * Connects a channel screen to the mimi gift, guessing-game and pay components. On construction it
 * looks up those services and subscribes to twenty-three event types on the shared EventBus,
 * pushing each event into a LiveData field that the UI observes. Commands from the UI go the other
 * way, and most of them check the service they use for null, so a missing component makes the call
 * do nothing or return null or an empty result. Two pieces of state are built up across calls:
 * pkInfo, which MimiGiftEvent sets and MimiActEvent patches, and activityPack, which an
 * asynchronous callback fills. All subscriptions are kept in one array and released together in
 * onCleared.
 */
package com.yy.velrilor.mimi

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.yy.a.velrilor.basesdk.business.act.ActivityPack01
import com.yy.a.velrilor.basesdk.channel.TypeInfo
import com.yy.app.velrilor.basesdk.event.EventBus
import com.yy.app.velrilor.basesdk.mimi.MimiManager
import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyGiftInfo
import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyInfo
import com.yy.a.velrilor.basesdk.mimi.bean.MimiGiftEffectConfig
import com.yy.a.velrilor.basesdk.mimi.bean.MimiPkBaseInfoBean
import com.yy.a.velrilor.basesdk.mimi.bean.MimiPkInfoBean
import com.yy.a.velrilor.basesdk.mimi.event.DragonActBannerEvent
import com.yy.a.velrilor.basesdk.mimi.event.MimiActEvent
import com.yy.a.velrilor.basesdk.mimi.event.MimiCodeEvent
import com.yy.a.velrilor.basesdk.mimi.event.MimiEffectEvent
import com.yy.a.velrilor.basesdk.mimi.event.MimiGiftEvent
import com.yy.a.velrilor.basesdk.mimi.event.MimiPairEvent
import com.yy.a.velrilor.basesdk.mimi.event.MimiTimedEvent
import com.yy.a.velrilor.basesdk.mimi.event.ChannelHeartEvent
import com.yy.a.velrilor.basesdk.mimi.event.MimiDataEvent
import com.yy.a.velrilor.basesdk.mimi.event.MimiRawEvent
import com.yy.a.velrilor.basesdk.mimi.event.MimiBytesEvent
import com.yy.a.velrilor.basesdk.mimi.fastgift.FastGiftView2
import com.yy.a.velrilor.basesdk.mimi.fastgift.event.BabyInfoEvent
import com.yy.a.velrilor.basesdk.mimi.fastgift.event.FastGiftCfgEvent
import com.yy.a.velrilor.basesdk.mimi.fastgift.event.FastGiftNoticeEvent
import com.yy.a.velrilor.basesdk.mimi.fastgift.event.GiftListEvent
import com.yy.a.velrilor.basesdk.mimi.fastgift.event.GiftSentEvent
import com.yy.a.velrilor.basesdk.mimi.guessword.GuessWordView
import com.yy.a.velrilor.basesdk.mimi.guessword.event.GuessWordGameEvent
import com.yy.a.velrilor.basesdk.mimi.listener.ActivityPackListener
import com.yy.a.velrilor.basesdk.mimi.message.MimiMessageCallback
import com.yy.a.velrilor.basesdk.mimi.message.event.MimiMessageEvent
import com.yy.a.velrilor.basesdk.mimi.message.bean.MimiChannelTextEvent
import com.yy.app.velrilor.basesdk.data.params.ActivityInfoParam
import com.yy.app.velrilor.basesdk.data.params.TitleParam
import com.yy.app.velrilor.basesdk.data.params.UrlParam
import com.yy.a.velrilor.basesdk.webgame.bean.WebGameItemBean
import com.yy.a.velrilor.basesdk.webgame.event.WebGameListEvent
import com.yy.a.velrilor.basesdk.pk.bean.pay.RedShellBalanceCount
import com.yy.a.velrilor.basesdk.pk.bean.pay.RedShellBalanceInfo
import com.yy.a.velrilor.channel.channelbase.IChannelPtr
import com.yy.a.velrilor.channel.channelbase.viewmodel.ChannelViewModel
import com.yy.a.velrilor.commgr.ComMgrImpl
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback
import com.yy.a.velrilor.frameworks.callback.SimpleCallback
import com.yy.a.velrilor.frameworks.http.MimiHttpResponse
import com.yy.core.velrilor.frameworks.utils.CollectionUtils
import com.yy.a.velrilor.pk.pay.PkPayService
import com.yy.a.velrilor.utils.lifecycle.SingleLiveEvent
import com.yy.a.velrilor.widget.gift.GiftInfo
import com.yy.actmidwareui.ActBarInfoParser
import com.yy.actmidwareui.model.JsResult2
import com.yy.actmidwareui.model.PageParams
import com.yy.actmidwareui.model.StatsPayload
import com.yy.baseprotocol.base.Uint32
import com.yy.velrilor.utils.TimeUtil
import com.yy.udbauth.AuthSDK
import com.yy.yywebbridgesdk.proto.ActBarProtoParser
import com.yy.a.velrilor.listeners.SdkStarter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * channelService and loginService come from ChannelViewModel and may be null, so each use below is
 * either guarded or assumes they are present.
 */
class GameViewModel(application: Application?, ptr: IChannelPtr?) : ChannelViewModel(application, ptr) {

    //取麦上用户信息
    override fun getMicUserList(): List<TypeInfo.ChannelUserInfo> {
        // With no channel service the caller gets an empty list rather than null.
        return if (channelService != null) channelService!!.getUserList() else emptyList()
    }

    /**
     * These four stay null until initServices runs from init, and they remain null if the
     * component lookup finds nothing.
     */
    private var mimiService: MimiManager? = null
    private var giftService: FastGiftView2? = null
    private var gameService: GuessWordView? = null
    private var pkPayService: PkPayService? = null
    /**
     * Written by the MimiGiftEvent subscription; applyPkBaseInfo later replaces only its baseInfo.
     */
    var pkInfo: MimiPkInfoBean? = null

    /**
     * Recomputed from giftService on every read, with no caching; it is empty while the gift
     * service is missing.
     */
    val allGifts: List<MimiBabyGiftInfo>
        get() = if (giftService != null) giftService!!.getGifts() else emptyList()


    var started: Boolean = false

    //礼物
    var giftPanel: GiftInfo? = null

    //活动
    var activityPack: ActivityPack01? = null


    /**
     * One slot for each subscribe call in initServices (indices 0 to 22), so adding a subscription
     * means growing this array. Slots stay null if the EventBus was missing.
     */
    private val subscriptions = arrayOfNulls<Disposable>(23)

    fun getCurrentUid(): Long {
        // Returns 0 when there is no login service, so callers cannot tell that case apart from a
        // real uid of 0.
        return if (loginService != null) loginService!!.getUid() else 0
    }

    /**
     * Returns null on a cache miss and starts an asynchronous load. The pack arrives later through
     * activityCallback, so callers should watch switchEvents rather than retry in a loop.
     */
    fun obtainActivityPack(): ActivityPack01? {
        return if (this.activityPack == null) {
            loadActivityPack()
            null
        } else {
            this.activityPack
        }
    }

    private fun initServices() {
        val host = ComMgrImpl.getInstance()
        // The mimi, gift and game services share one component id, while the pay service and the
        // EventBus each use their own.
        mimiService = host.getComponentById(103, MimiManager::class.java)
        giftService = ComMgrImpl.getInstance().getComponentById(103, FastGiftView2::class.java)
        gameService = ComMgrImpl.getInstance().getComponentById(103, GuessWordView::class.java)
        pkPayService = ComMgrImpl.getInstance().getComponentById(100, PkPayService::class.java)
        val eventBus = host.getComponentById(3, EventBus::class.java)

        if (eventBus != null) {
            // The trailing true asks the bus for sticky delivery, so events posted before this
            // subscription may be delivered during the call itself.
            subscriptions[0] = eventBus.subscribe(MimiMessageEvent::class.java, Consumer { l -> messageEvents.value = l.channelText }, true)
            subscriptions[1] = eventBus.subscribe(GiftListEvent::class.java, Consumer { l -> giftEvents.value = l }, true)
            // pkInfo is stored before roomEnterEvents fires, so observers that read pkInfo from
            // this view model see the new value.
            subscriptions[2] = eventBus.subscribe(MimiGiftEvent::class.java, Consumer { l ->
                pkInfo = l.gift
                roomEnterEvents.setValue(l)
            }, true)
            subscriptions[3] = eventBus.subscribe(FastGiftNoticeEvent::class.java, Consumer { l -> pkEvents.setValue(l) }, true)
            // The base info is merged into pkInfo before pkStateEvents notifies observers, so they
            // never see the old base info.
            subscriptions[4] = eventBus.subscribe(MimiActEvent::class.java, Consumer { l ->
                applyPkBaseInfo(l.act)
                pkStateEvents.setValue(l)
            }, true)
            subscriptions[5] = eventBus.subscribe(BabyInfoEvent::class.java, Consumer { l -> roomStatusEvents.setValue(l) }, true)
            subscriptions[6] = eventBus.subscribe(MimiEffectEvent::class.java, Consumer { l -> pkResultEvents.setValue(l) }, true)
            subscriptions[7] = eventBus.subscribe(MimiPairEvent::class.java, Consumer { l -> pkScoreEvents.value = l }, true)
            subscriptions[8] = eventBus.subscribe(ChannelHeartEvent::class.java, Consumer { l -> pkTimeEvents.setValue(l) }, true)
            subscriptions[9] = eventBus.subscribe(com.yy.a.velrilor.basesdk.mimi.event.LiveEvent::class.java, Consumer { l -> pkMessageEvents.setValue(l) }, true)
            subscriptions[10] = eventBus.subscribe(MimiCodeEvent::class.java, Consumer { l -> pkRoundEvents.value = l }, true)
            subscriptions[11] = eventBus.subscribe(FastGiftCfgEvent::class.java, Consumer { l -> gameEvents.value = l }, true)
            subscriptions[12] = eventBus.subscribe(GuessWordGameEvent::class.java, Consumer { l -> gameStateEvents.setValue(l) }, true)
            subscriptions[13] = eventBus.subscribe(DragonActBannerEvent::class.java, Consumer { l -> giftPanelEvents.value = l }, true)
            // The flag is true only when code is 1 and the list has items. For example, code 1
            // with an empty games list gives false, and code 0 gives false whatever the list
            // holds.
            subscriptions[14] = eventBus.subscribe(WebGameListEvent::class.java, Consumer { l -> showFlagEvents.value = l.code == 1 && !CollectionUtils.isEmpty(l.games) }, true)
            subscriptions[15] = eventBus.subscribe(GiftSentEvent::class.java, Consumer { l -> countdownEvents.value = l }, true)
            // These three take no sticky flag and use postValue, which can be called from any
            // thread, unlike setValue. The activity-bar info describes a page (channelEvents); the
            // pass-through message updates a page's data (rankEvents).
            subscriptions[16] = eventBus.subscribe(MimiDataEvent::class.java, Consumer { l ->
                val pageParams: PageParams = ActBarInfoParser.parseActBarInfo(l.data)
                SdkStarter.setEventListener(pageParams)
                channelEvents.postValue(pageParams)
            })

            subscriptions[17] = eventBus.subscribe(MimiRawEvent::class.java, Consumer { l ->
                val data = l.data
                val jsResultParser = ActBarInfoParser.parseDailyPkInfo(data)
                SdkStarter.setLoadListener(jsResultParser)
                rewardEvents.postValue(jsResultParser)
            })

            subscriptions[18] = eventBus.subscribe(MimiBytesEvent::class.java, Consumer { l ->
                val jsonResult2: JsResult2 = ActBarInfoParser.parseTouchuanMsg(l.data)
                if (jsonResult2.getMessage() != null) {
                    // Carriage-return/line-feed pairs are removed before the message reaches the
                    // page listener and observers.
                    jsonResult2.setMessage(jsonResult2.getMessage().replace("\r\n", ""))
                }
                SdkStarter.setPageListener(jsonResult2)
                rankEvents.postValue(jsonResult2)
            })
            // The web pages post these four on the same bus.
            subscriptions[19] = eventBus.subscribe(UrlParam::class.java, Consumer { gameInfoEvents.value = it }, true)
            subscriptions[20] = eventBus.subscribe(MimiTimedEvent::class.java, Consumer { dataEvents.value = it }, true)
            subscriptions[21] = eventBus.subscribe(ActivityInfoParam::class.java, Consumer { effectEvents.value = it }, true)
            subscriptions[22] = eventBus.subscribe(TitleParam::class.java, Consumer { finishEvents.value = it }, true)
        }
    }


    /**
     * Refresh pkBaseInfo of the current pkInfo.
     *
     * @param pkInfo pkInfo
     */
    private fun applyPkBaseInfo(pkInfo: MimiPkBaseInfoBean) {
        // The merge is skipped until a MimiGiftEvent has set pkInfo.
        if (this.pkInfo != null) {
            this.pkInfo!!.baseInfo = pkInfo
        }
    }

    /**
     * Unsubscribes every slot in one call, including slots that stayed null.
     */
    public override fun onCleared() {
        super.onCleared()
        val eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus::class.java)
        if (eventBus != null) {
            eventBus.unsubscribe(subscriptions)
        }
    }

    //===rooms
    fun getMimiRoomInfo(ownerId: Long): MimiBabyInfo? {
        // The first and third arguments are fixed at 0 and false; only the owner id varies.
        return if (mimiService != null) mimiService!!.findGiftEffect(0, ownerId, false) else null
    }

    //====gifts

    fun sendGift(ownerId: Long, giftId: String, count: Int) {
        if (giftService != null) {
            giftService!!.sendGift(ownerId, giftId, count)
        }
    }

    /**
     * Returns null, not an empty list, when the mimi service is missing.
     */
    fun getGiftEffects(giftId: String): List<MimiGiftEffectConfig>? {
        return if (mimiService == null) null else mimiService!!.getGiftEffectConfigs(giftId)
    }

    fun getGiftById(giftID: String): MimiBabyGiftInfo? {
        return if (giftService == null) null else giftService!!.findGift(giftID)
    }

    fun clearGifts() {
        if (giftService != null && loginService != null) {
            giftService!!.clear()
        }
    }


    /**
     * Sends a gift request with fixed arguments and ignores its result here; any reply comes back
     * through the bus subscriptions.
     */
    fun sendHeartbeat() {
        if (giftService != null) {
            giftService!!.requestGifts(1L, 0L, 1)
        }
    }

    /**
     * Reads sid, channel id and owner id from the channel service at call time. Enter goes through
     * sendEvent, while reportLeave uses sendRoomEvent.
     */
    fun reportEnter() {
        if (mimiService != null && channelService != null) {
            val sid = channelService!!.getSid()
            val channelId = channelService!!.getChannelId()
            val ownerId = channelService!!.getOwnerId()
            mimiService!!.sendEvent(sid, channelId, ownerId)
        }
    }

    fun reportLeave() {
        if (mimiService != null && channelService != null) {
            val sid = channelService!!.getSid()
            val channelId = channelService!!.getChannelId()
            val ownerId = channelService!!.getOwnerId()
            mimiService!!.sendRoomEvent(sid, channelId, ownerId)
        }
    }

    fun refreshGifts() {
        if (giftService != null) {
            giftService!!.refresh()
        }
    }


    /**
     * Does nothing when logged out or when the mimi service is missing. In that case activityPack
     * stays null, and each later obtainActivityPack call tries again.
     */
    fun loadActivityPack() {
        if (mimiService != null && loginService != null && loginService!!.isLoggedIn()) {
            mimiService!!.getComponent(ActivityPackListener::class.java).onActivityPack(activityCallback)
        }
    }

    fun notifyRoomChange(ownerId: Long) {
        if (gameService != null) {
            gameService!!.loadGame(ownerId)
        }
    }

    /**
     * Decides whether the pack is shown and records the time shown. Already-obtained packs
     * (obtained == 1) return false without touching the stored time.
     */
    private fun shouldShowActivity(act: ActivityPack01): Boolean {
        if (act.obtained == 1) {
            return false
        }
        // The key holds the uid, so each account on the device keeps its own last-shown time.
        val key = "actMimiShowTime_" + loginService!!.getUid()
        val time = System.currentTimeMillis()
        val preferences = getApplication<Application>().getSharedPreferences("actPack", Context.MODE_PRIVATE)
        val origin = preferences.getLong(key, 0)
        val same = TimeUtil.isBeforeToday(origin)
        // A missing entry reads as 0. For example, on first use origin is 0, so the current time
        // is saved and true is returned. A later call returns false until TimeUtil.isBeforeToday
        // reports the saved time; then the time is overwritten again and the pack is shown.
        return if (origin == 0L || same) {
            preferences.edit().putLong(key, time).apply()
            true
        } else {
            false
        }
    }

    //    ===bridge===
    fun sendBridgeRequest(iPara: Map<String, Long>?, sPara: Map<String, String>?) {
        // Only numeric parameters are converted. Each Long is wrapped in Uint32, so {"a" to 5L}
        // becomes {"a" to Uint32(5)}, while sPara is passed through unchanged and may be null.
        val para = HashMap<String, Uint32>()
        iPara?.forEach {
            para[it.key] = Uint32(it.value)
        }
        if (mimiService != null) {
            // The request is built from this channel's id and sid, then handed to the mimi service
            // as push data.
            val push = ActBarProtoParser.getInstance().buildRequest(getChannelId(), getChannelSid(), para, sPara)
            mimiService!!.handlePushData(push)
        }
    }

    fun isUserOnMic(uid: Long): Boolean {
        return if (channelService == null) {
            false
        } else channelService!!.isAdmin(uid)
    }


    /**
     * Calls getQuestions only for its side effect and throws away the returned list.
     */
    fun refreshGames() {
        if (gameService != null) {
            gameService!!.getQuestions()
        }
    }

    /**
     * A linear scan that returns the first item whose gameId matches. With duplicate ids, later
     * items are never returned. It returns null when the service is missing, the list is empty or
     * nothing matches.
     */
    fun getGameById(gameId: String): WebGameItemBean? {
        if (gameService != null) {
            val infos = gameService!!.getQuestions()
            if (!CollectionUtils.isEmpty(infos)) {
                for (candidate in infos) {
                    if (candidate.gameId == gameId) {
                        return candidate
                    }
                }
            }
        }
        return null
    }

    fun hasGames(): Boolean {
        return !CollectionUtils.isEmpty(gameService!!.getQuestions())
    }

    //     ===redshell===
    fun fetchRedShellBalance() {
        if (pkPayService != null) {
            // The balance is published only when result is 0 and both data and data.account are
            // non-null. Errors and non-zero results leave redShellBalance unchanged, and the
            // Disposable is not kept, so this request is not cancelled in onCleared.
            pkPayService!!.getRedShellBalance(Uri.decode(AuthSDK.d("APP_ID"))).subscribe(object : Observer<MimiHttpResponse<RedShellBalanceCount>> {
                override fun onNext(t: MimiHttpResponse<RedShellBalanceCount>) {
                    if (t.result == 0) {
                        if (t.data != null) {
                            if (t.data.account != null) {
                                this@GameViewModel.redShellBalance.setValue(t.data.account)
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }
            })
        }
    }

    /**
     * True only when a login service exists and reports a logged-in session.
     */
    fun isSessionValid(): Boolean {
        return loginService != null && loginService!!.isLoggedIn()
    }

    //===messages===

    private val pkTimeCallback: ErrorAwareCallback<Any> = object : ErrorAwareCallback<Any> {
        override fun onSuccess(result: Any) {
            reportBalance((result as Number).toDouble())
        }

        override fun onError(code: Int, errMsg: String) {

        }
    }

    /**
     * Calls the message component with an empty second argument and 0 as the third.
     */
    fun sendMessage(str: String) {
        mimiService!!.getComponent(MimiMessageCallback::class.java).onMimiMessage(str, "", 0)
        // The value carries nothing; setting it just signals clearEvents observers after the send.
        clearEvents.value = null
    }

    /**
     * Passes the current uid with the owner id; without a login service the call is skipped.
     */
    fun requestPkInfo(ownerId: Long) {
        if (mimiService != null && loginService != null) {
            mimiService!!.setUserInfo(loginService!!.getUid(), ownerId)
        }
    }

    /**
     * sinceId is passed through unchanged with the current uid and owner id.
     */
    fun requestPkStatus(ownerId: Long, sinceId: Int) {
        if (mimiService != null && loginService != null) {
            mimiService!!.updateStatus(loginService!!.getUid(), ownerId, sinceId)
        }
    }

    //===event===
    val messageEvents: SingleLiveEvent<MimiChannelTextEvent> = SingleLiveEvent()
    val giftEvents: SingleLiveEvent<GiftListEvent> = SingleLiveEvent()
    val balanceEvents: SingleLiveEvent<Double> = SingleLiveEvent()
    val roomEnterEvents: MutableLiveData<MimiGiftEvent> = MutableLiveData()
    val pkEvents: MutableLiveData<FastGiftNoticeEvent> = MutableLiveData()
    val pkStateEvents: MutableLiveData<MimiActEvent> = MutableLiveData()
    val roomStatusEvents: MutableLiveData<BabyInfoEvent> = MutableLiveData()
    val pkResultEvents: MutableLiveData<MimiEffectEvent> = MutableLiveData()
    val pkScoreEvents: SingleLiveEvent<MimiPairEvent> = SingleLiveEvent()
    val pkTimeEvents: SingleLiveEvent<ChannelHeartEvent> = SingleLiveEvent()
    val pkMessageEvents: MutableLiveData<com.yy.a.velrilor.basesdk.mimi.event.LiveEvent> = MutableLiveData()
    val pkRoundEvents: SingleLiveEvent<MimiCodeEvent> = SingleLiveEvent()
    /**
     * Typed Void because only the act of setting it matters.
     */
    val clearEvents: SingleLiveEvent<Void> = SingleLiveEvent()
    val gameEvents: SingleLiveEvent<FastGiftCfgEvent> = SingleLiveEvent()
    val gameStateEvents: MutableLiveData<GuessWordGameEvent> = MutableLiveData()
    /**
     * Set only by activityCallback, with the result of shouldShowActivity.
     */
    val switchEvents: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val giftPanelEvents: SingleLiveEvent<DragonActBannerEvent> = SingleLiveEvent()
    val showFlagEvents: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val countdownEvents: SingleLiveEvent<GiftSentEvent> = SingleLiveEvent()
    /**
     * Receives the account object from fetchRedShellBalance, not the whole response.
     */
    val redShellBalance: SingleLiveEvent<RedShellBalanceInfo> = SingleLiveEvent()

    val gameInfoEvents: SingleLiveEvent<UrlParam> = SingleLiveEvent()


    val channelEvents: SingleLiveEvent<PageParams> = SingleLiveEvent()
    val rankEvents: SingleLiveEvent<JsResult2> = SingleLiveEvent()
    val rewardEvents: SingleLiveEvent<StatsPayload> = SingleLiveEvent()

    val dataEvents: SingleLiveEvent<MimiTimedEvent> = SingleLiveEvent()

    val effectEvents: MutableLiveData<ActivityInfoParam> = MutableLiveData()
    val finishEvents: MutableLiveData<TitleParam> = MutableLiveData()

    //余额回调
    private fun reportBalance(balance: Double) {
        balanceEvents.setValue(balance)
    }

    /**
     * Failures are ignored, which leaves activityPack unchanged. If it was still null, the next
     * obtainActivityPack call starts another load.
     */
    private val activityCallback = object : SimpleCallback<ActivityPack01> {
        override fun onSuccess(act: ActivityPack01) {
            // shouldShowActivity runs before the pack is stored, and its answer drives
            // switchEvents, while the pack itself is cached either way.
            val show = shouldShowActivity(act)
            activityPack = act
            switchEvents.setValue(show)
        }

        override fun onFailure(error: String){

        }
    }

    // Runs after all properties above are initialized, as sticky events may arrive during subscribe.
    init {
        initServices()
    }
}
