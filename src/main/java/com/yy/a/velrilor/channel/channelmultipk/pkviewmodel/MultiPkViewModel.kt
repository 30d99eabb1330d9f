/*
 * Holds the state for a multi-anchor pk channel. initServices4 looks up the pk, gift, login, pay
 * and config services through ComMgrImpl, and bindEvents subscribes to thirty event types on
 * eventBus, writing each event into a matching LiveData for observers. The two-argument
 * constructor runs these in that order, and the one-argument constructor runs neither. Beyond
 * mirroring events, the class shares some state between its methods: the combat state, a
 * per-anchor pk value cache filled from gift broadcasts, the live state derived from whether the
 * login uid is on the anchor list, and the selected gift page. onCleared releases the
 * subscriptions and the repeating broadcast report.
 */
package com.yy.a.velrilor.channel.channelmultipk.pkviewmodel

import android.app.Application
import android.content.Context
import android.util.LongSparseArray
import android.util.Pair
import androidx.lifecycle.MutableLiveData
import com.yy.core.velrilor.frameworks.utils.AppInfoUtils
import com.yy.a.velrilor.basesdk.channel.TypeInfo
import com.yy.a.velrilor.basesdk.channel.event.ChannelRankMessage
import com.yy.a.velrilor.basesdk.channel.event.ChannelStateMessage
import com.yy.a.velrilor.basesdk.commbean.UserInfo
import com.yy.a.velrilor.basesdk.config.ComponentConfigService
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo
import com.yy.a.velrilor.basesdk.giftsrv.GiftQueryService
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftConfig
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftBroadcastEvent
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftListResult
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftSendRequest
import com.yy.a.velrilor.basesdk.login.LoginApi
import com.yy.a.velrilor.basesdk.login.event.UserInfoMapEvent
import com.yy.a.velrilor.basesdk.media.event.MediaSwitchEvent
import com.yy.a.velrilor.basesdk.media.event.PublishStatusEvent
import com.yy.a.velrilor.basesdk.pk.PkActivityCallback
import com.yy.a.velrilor.basesdk.pk.PkEventListener
import com.yy.a.velrilor.basesdk.pk.PkGiftBagService
import com.yy.a.velrilor.basesdk.pk.PkService
import com.yy.app.velrilor.basesdk.pk.bean.CombatPluginInfo
import com.yy.app.velrilor.basesdk.pk.bean.GuildBannerEffects
import com.yy.app.velrilor.basesdk.pk.bean.MedalInfo
import com.yy.app.velrilor.basesdk.pk.bean.MultiPkAnchorInfo
import com.yy.app.velrilor.basesdk.pk.bean.MultiPkCombatState
import com.yy.app.velrilor.basesdk.pk.bean.MultiPkSessionInfo
import com.yy.app.velrilor.basesdk.pk.bean.PkActEffectResponse
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo
import com.yy.app.velrilor.basesdk.pk.bean.PkUser
import com.yy.a.velrilor.basesdk.pk.channelshow.ChannelShowBanner
import com.yy.a.velrilor.basesdk.pk.channelshow.ChannelShowMessage
import com.yy.a.velrilor.basesdk.pk.channelshow.ChannelShowService
import com.yy.a.velrilor.basesdk.pk.channelshow.ChannelShowStyle
import com.yy.a.velrilor.basesdk.pk.event.MultiPkAnchorListEvent
import com.yy.a.velrilor.basesdk.pk.event.AnchorListEvent
import com.yy.a.velrilor.basesdk.pk.event.FollowReport
import com.yy.a.velrilor.basesdk.pk.event.PkBannerUpdateEvent
import com.yy.a.velrilor.basesdk.pk.event.PkBroEvent
import com.yy.a.velrilor.basesdk.pk.event.PkEndEvent
import com.yy.a.velrilor.basesdk.pk.event.PkInfoData
import com.yy.a.velrilor.basesdk.pk.event.PkLiveStateEvent
import com.yy.a.velrilor.basesdk.pk.event.PkNobleEnterChannelEvent
import com.yy.a.velrilor.basesdk.pk.event.PkNotifyEvent
import com.yy.a.velrilor.basesdk.pk.event.PkProgressEvent
import com.yy.a.velrilor.basesdk.pk.event.PkResultEvent2
import com.yy.a.velrilor.basesdk.pk.event.PkRoundEvent
import com.yy.a.velrilor.basesdk.pk.event.MultiPkSessionEvent
import com.yy.a.velrilor.basesdk.pk.event.PkStateEvent
import com.yy.a.velrilor.basesdk.pk.event.PkStatusEvent
import com.yy.a.velrilor.basesdk.pk.event.PkSyncEvent
import com.yy.a.velrilor.basesdk.pk.event.PkUserHelper
import com.yy.a.velrilor.basesdk.pk.event.PkUserStatusEvent
import com.yy.a.velrilor.basesdk.pk.gift.PkGiftService
import com.yy.a.velrilor.basesdk.pk.guess.GuessWordCallback
import com.yy.a.velrilor.basesdk.pk.host.PkHostView
import com.yy.a.velrilor.basesdk.pk.model.PkAlert
import com.yy.a.velrilor.basesdk.webgame.event.WebGameListEvent
import com.yy.a.velrilor.channel.channelbase.IChannelPtr
import com.yy.a.velrilor.channel.channelbase.viewmodel.ChannelViewModel
import com.yy.a.velrilor.channel.channelmultipk.bean.MultiPkLiveState
import com.yy.a.velrilor.channel.channelmultipk.bean.MultiPkLiveType
import com.yy.a.velrilor.channel.channelmultipk.gift.MultiPkGiftView
import com.yy.a.velrilor.channel.channelmultipk.gift.SelectedPageType
import com.yy.a.velrilor.channel.channelmultipk.gift.ReceiverPopup.ReceiverItem
import com.yy.a.velrilor.channel.channelmultipk.pkplugins.MultiPkCombatPluginsState
import com.yy.a.velrilor.commgr.ComMgrImpl
import com.yy.a.velrilor.config.channelrecent.ChannelRecentApi
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback
import com.yy.a.velrilor.frameworks.callback.SimpleCallback
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider
import com.yy.core.velrilor.frameworks.utils.CollectionUtils
import com.yy.core.velrilor.frameworks.utils.Logger
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs
import com.yy.a.velrilor.hiido.HiidoReporter
import com.yy.a.velrilor.pk.pay.PkPayService
import com.yy.a.velrilor.pk.pay.manager.TargetAnchor
import com.yy.core.velrilor.frameworks.utils.NumberUtils
import com.yy.a.velrilor.utils.lifecycle.SingleLiveEvent
import com.yy.a.velrilor.widget.gift.GiftInfo as WidgetGiftInfo
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.mediaframework.YYCamera
import com.yy.yylivekit.anchor.Publisher
import com.yy.yylivekit.model.VideoOrientation
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.json.JSONArray
import org.json.JSONObject

class MultiPkViewModel : ChannelViewModel {
    /**
     * Skips initServices4 and bindEvents. The service fields stay null, no events are mirrored,
     * and the three LiveData that initServices4 seeds start without a value.
     */
    constructor(application: Application?) : super(application)

    /**
     * initServices4 runs first so that loginService and the seeded LiveData already exist before
     * any subscribed handler runs, such as updateAnchorState, which calls getLoginUid.
     */
    constructor(application: Application?, ptr: IChannelPtr?) : super(application, ptr) {
        initServices4()
        bindEvents()
    }

    /**
     * Filled by initServices4. Each field stays null if the component lookup returns null, and
     * most uses go through ?. so a missing service turns the call into a no-op or a fallback
     * value.
     */
    private var pkService: PkService? = null
    private var pkLiveService: PkEventListener? = null
    private var giftService: GiftQueryService? = null
    private var pkGiftService: PkGiftService? = null
    private var pkActService: PkActivityCallback? = null
    private var pkRecordService: GuessWordCallback? = null
    private var recentChannelService: ChannelRecentApi? = null
    private var configService: ComponentConfigService? = null

    /**
     * This is separate from payService, which sendPkBeauty uses. This field is only read by
     * queryPayStatus.
     */
    private var payService2: PkPayService? = null
    private var pkFollowService: PkGiftBagService? = null

    companion object {
        private val TAG = MultiPkViewModel::class.java.simpleName
    }

    /**
     * Returns false when loginService is null as well as when the user is logged out.
     */
    fun isLogin(): Boolean {
        return loginService?.isLoggedIn ?: false
    }

    /**
     * True when uid sits on one of the seats of the last anchor list.
     */
    fun isPkAnchor(uid: Long): Boolean {
        // The loop compares against every entry of anchorInfoMap, so a match on any key counts,
        // not only keys 1 to 6. With no anchor list yet, the loop is skipped and the result is
        // false.
        anchorInfoLiveData.value?.anchorInfoMap?.values?.forEach { anchorInfo ->
            if (anchorInfo.uid == uid) {
                return true
            }
        }
        return false
    }

    fun isAnchorInPk(): Boolean {
        // Reads the isLive flag that updateAnchorState sets from whether the login uid is on the
        // anchor list. Returns false before pkLiveTypeLiveData has a value.
        return pkLiveTypeLiveData.value?.isLive ?: false
    }

    fun isMobileLive(): Boolean {
        return pkService?.let { it.getComponent(PkHostView::class.java).isHostActive() } ?: false
    }

    @Suppress("DEPRECATION")
    fun loadFrontCameraPref(): Boolean {
        // The stored choice defaults to true and is cached in frontCamera, so the next
        // switchCamera2 toggles from the stored value rather than the initial true.
        frontCamera = AppPrefs.getInstance(getApplication<Application>()).getBoolean("preference_camera_front", true)
        return frontCamera
    }

    /**
     * One slot per subscription index 0 to 29 in bindEvents. A new subscription needs a larger
     * array, or the assignment throws ArrayIndexOutOfBoundsException.
     */
    private val disposables3 = arrayOfNulls<Disposable>(30)

    public override fun onCleared() {
        super.onCleared()

        // Releases, in one call, the subscriptions that bindEvents stored by index.
        eventBus?.unsubscribe(disposables3)
        // Stops the repeating BroadcastTimer, which would otherwise keep re-posting itself on the
        // main executor after the view model is cleared.
        SchedulerProvider.getInstance().mainExecutor.removeCallbacks(broadcastTimer)

        // Saves under the same two keys that loadPkConfig loads from.
        configService?.saveComponentConfig("yyliveworld", "yuezhan_channel_banner")
    }

    /**
     * Each service is fetched from ComMgrImpl by a numeric component id and an interface type, and
     * several interfaces share id 100. The gift selections are then seeded with
     * GiftSelection(null, 0) and the live state with a fresh MultiPkLiveState, so observers and
     * setPkLiveType see a value from the start.
     */
    private fun initServices4() {
        pkService = ComMgrImpl.getInstance().getComponentById(100, PkService::class.java)
        giftService = ComMgrImpl.getInstance().getComponentById(5, GiftQueryService::class.java)
        // Assigns loginService, which getLoginUid, isLogin, getLoginNick and sendPkHeartbeat read.
        loginService = ComMgrImpl.getInstance().getComponentById(2, LoginApi::class.java)
        pkLiveService = ComMgrImpl.getInstance().getComponentById(100, PkEventListener::class.java)
        pkGiftService = ComMgrImpl.getInstance().getComponentById(100, PkGiftService::class.java)
        pkActService = ComMgrImpl.getInstance().getComponentById(100, PkActivityCallback::class.java)
        pkRecordService = ComMgrImpl.getInstance().getComponentById(100, GuessWordCallback::class.java)
        recentChannelService = ComMgrImpl.getInstance().getComponentById(7, ChannelRecentApi::class.java)
        configService = ComMgrImpl.getInstance().getComponentById(7, ComponentConfigService::class.java)

        payService2 = ComMgrImpl.getInstance().getComponentById(100, PkPayService::class.java)
        pkFollowService = ComMgrImpl.getInstance().getComponentById(100, PkGiftBagService::class.java)

        normalGiftLiveData.value = MultiPkGiftView.GiftSelection(null, 0)
        packageGiftLiveData.value = MultiPkGiftView.GiftSelection(null, 0)
        pkLiveTypeLiveData.value = MultiPkLiveState()
    }

    fun startPkLive() {
        // Does nothing when pkService is null. The same holds for stopPkLive and releasePk.
        pkService?.onEnterRoom()
    }

    fun stopPkLive() {
        pkService?.onPause()
    }

    /**
     * Subscribes one handler per event type and stores each Disposable at its fixed index so
     * onCleared can release them all. Every handler writes its event into a LiveData. Only a few
     * do more: 0 recomputes the live state, 3 records a channel visit, 10 accumulates pk values,
     * 17 drops the user's own reports, 18 derives the combat state and 19 forces LOCKED.
     */
    fun bindEvents() {
        //0
        disposables3[0] = eventBus?.subscribe(MultiPkAnchorListEvent::class.java, Consumer { anchorInfoEvent ->
            anchorInfoLiveData.value = anchorInfoEvent

            // Runs after the LiveData is set, so observers of the live state that read the anchor
            // list already see the new one.
            updateAnchorState(anchorInfoEvent.anchorInfoMap)

        }, true)
        //1
        disposables3[1] = eventBus?.subscribe(PkStateEvent::class.java, Consumer { pkStateEvent ->
            pkStateLiveData.value = pkStateEvent
        }, true)
        //2
        disposables3[2] = eventBus?.subscribe(PkInfoData::class.java, Consumer { pkInfoData ->
            pkInfoDataLiveData.value = pkInfoData
        }, true)
        //3
        disposables3[3] = eventBus?.subscribe(ChannelRankMessage::class.java, Consumer { rankMessage ->
            rankLiveData.value = rankMessage

            // Each rank message also records the current channel as a recent visit on a background
            // executor. A null getChannelInfo skips this.
            getChannelInfo()?.run {
                recordVisit(this, channelLogo)
            }
        }, true)
        //4
        disposables3[4] = eventBus?.subscribe(UserInfoMapEvent::class.java, Consumer { userInfoMapEvent ->
            userInfoMapLiveData.value = userInfoMapEvent
        }, true)
        //5
        disposables3[5] = eventBus?.subscribe(AnchorListEvent::class.java, Consumer { anchorListEvent ->
            Logger.debug(TAG, "onPkRecommendEvent")
            anchorListLiveData.value = anchorListEvent
        }, true)
        //6
        disposables3[6] = eventBus?.subscribe(PkResultEvent2::class.java, Consumer { pkUserConcernResEvent ->
            Logger.debug(TAG, "onPkUserConcernResEvent")
            pkResultLiveData.value = pkUserConcernResEvent
        }, true)
        //7
        disposables3[7] = eventBus?.subscribe(GiftListResult::class.java, Consumer { giftListResult ->
            giftListLiveData.value = giftListResult
        }, true)
        //8
        disposables3[8] = eventBus?.subscribe(GiftSendRequest::class.java, Consumer { giftSendResult ->
            giftSendLiveData.value = giftSendResult
        }, true)
        //9
        disposables3[9] = eventBus?.subscribe(PkNobleEnterChannelEvent::class.java, Consumer { pkNobleEnterEvent ->
            Logger.debug(TAG, "onPkNobleEnterChannelEvent")
            nobleEnterLiveData.value = pkNobleEnterEvent
        }, true)
        //10
        disposables3[10] = eventBus?.subscribe(GiftBroadcastEvent::class.java, Consumer { sendGiftBroEvent ->
            Logger.debug(TAG, "onSendGiftBroEvent")
            giftBroadcastLiveData.value = sendGiftBroEvent

            // Runs after giftBroadcastLiveData is set. handleGiftBroEvent may then emit
            // anchorInfoLiveData again so the pk values are re-read.
            handleGiftBroEvent(sendGiftBroEvent)
        }, true)
        //11
        disposables3[11] = eventBus?.subscribe(PkBroEvent::class.java, Consumer { pkBroEvent ->
            pkBroLiveData.value = pkBroEvent
        }, true)
        //12
        disposables3[12] = eventBus?.subscribe(WebGameListEvent::class.java, Consumer { webGameListEvent ->
            guessEnabledLiveData.value = webGameListEvent.code == 0 && !CollectionUtils.isEmpty(webGameListEvent.games)
        }, true)
        //13
        disposables3[13] = eventBus?.subscribe(PkStatusEvent::class.java, Consumer { pkStatusEvent ->
            pkStartLiveData.value = pkStatusEvent
        }, true)
        //14
        disposables3[14] = eventBus?.subscribe(PkSyncEvent::class.java, Consumer { pkSyncEvent ->
            pkSyncLiveData.value = pkSyncEvent
        }, true)
        //15
        disposables3[15] = eventBus?.subscribe(PkProgressEvent::class.java, Consumer { pkProgressEvent ->
            pkProgressLiveData.value = pkProgressEvent
        }, true)
        //16
        disposables3[16] = eventBus?.subscribe(ChannelShowMessage::class.java, Consumer { channelShowBroEvent ->
            Logger.debug("ChannelShowService", "view model receive ChannelShowBroEvent")
            channelShowLiveData.value = channelShowBroEvent
        }, true)
        //17
        disposables3[17] = eventBus?.subscribe(FollowReport::class.java, Consumer { pkJoinCombatBroEvent ->
            Logger.debug(TAG, "onPkJoinCombatBroEvent")
            // Reports whose uid equals the login uid never reach followReportLiveData. When
            // loginService is null, getLoginUid is 0, so a report with uid 0 is dropped too.
            if (pkJoinCombatBroEvent.uid == getLoginUid()) {   // Ignore self
                return@Consumer
            }
            followReportLiveData.value = pkJoinCombatBroEvent
        }, true)
        //18
        disposables3[18] = eventBus?.subscribe(MultiPkSessionEvent::class.java, Consumer { pkSessionInfoEvent ->
            sessionInfoLiveData.value = pkSessionInfoEvent.multiPkSessionInfo

            // The session info is published first, so resetCombatState and the PkUserHelper
            // handler, which read sessionInfoLiveData, get this session's combatGameInfo.
            applyPkSession(pkSessionInfoEvent.multiPkSessionInfo)
        }, true)
        //19
        disposables3[19] = eventBus?.subscribe(PkUserHelper::class.java, Consumer { pkUserHelper ->
            userHelperLiveData.value = pkUserHelper

            // Any PkUserHelper event forces LOCKED, reusing the last session's combat info, which
            // may be null.
            updateCombatState(MultiPkCombatState.LOCKED, sessionInfoLiveData.value?.combatGameInfo)
        }, true)
        //20
        disposables3[20] = eventBus?.subscribe(PkEndEvent::class.java, Consumer { pkEndEvent ->
            pkEndLiveData.value = pkEndEvent
        }, true)
        //21
        disposables3[21] = eventBus?.subscribe(PkRoundEvent::class.java, Consumer { pkRoundEvent ->
            pkRoundLiveData.value = pkRoundEvent
        }, true)
        //22
        disposables3[22] = eventBus?.subscribe(PkBannerUpdateEvent::class.java, Consumer { pkBannerUpdateEvent ->
            bannerUpdateLiveData.value = pkBannerUpdateEvent
        }, true)
        //23
        disposables3[23] = eventBus?.subscribe(PkNotifyEvent::class.java, Consumer { pkNotifyEvent ->
            pkNotifyLiveData.value = pkNotifyEvent
        }, true)
        //24
        disposables3[24] = eventBus?.subscribe(ChannelStateMessage::class.java, Consumer { channelStateEvent ->
            channelStateLiveData.value = channelStateEvent
        }, true)
        //25
        disposables3[25] = eventBus?.subscribe(PkLiveStateEvent::class.java, Consumer { pkLiveStateEvent ->
            pkLiveStateLiveData.value = pkLiveStateEvent
        }, true)
        //26
        disposables3[26] = eventBus?.subscribe(MediaSwitchEvent::class.java, Consumer { mediaSwitchEvent ->
            mediaSwitchLiveData.value = mediaSwitchEvent
        }, true)
        //27
        disposables3[27] = eventBus?.subscribe(PkUserStatusEvent::class.java, Consumer { userStatusEvent ->
            pkStatusLiveData.value = userStatusEvent
        }, true)
        //28
        disposables3[28] = eventBus?.subscribe(PkAlert::class.java, Consumer { pkAlert ->
            alertLiveData.value = pkAlert
        }, true)
        //29
        disposables3[29] = eventBus?.subscribe(PublishStatusEvent::class.java, Consumer { publishStatusEvent ->
            publishStatusLiveData.value = publishStatusEvent
        }, true)
    }

    /**
     * Cached camera facing. It starts as true until loadFrontCameraPref reads the stored value.
     */
    private var frontCamera = true

    /**
     * Joins the channel, then resets the video adjust for the current session, stops the camera
     * preview and media, optionally signals leaving, and ends the broadcast report.
     */
    fun stopPkAndLeave(backToHome: Boolean) {
        joinChannel()
        // The Long sessionId is narrowed with toInt() and passed as the first argument, with 0 as
        // btn. When updateAnchorState found the user off the list, sessionId is -1 and -1 is sent.
        pkLiveTypeLiveData.value?.sessionId?.apply {
            setVideoAdjust(toInt(), 0)
        }

        Publisher.getInstance().getCamera().stopPreview()
        // With group mode enabled, capture is stopped through stopCapture. Otherwise stopMedia2
        // pauses mediaService.
        if (Publisher.getInstance().isGroupEnabled()) {
            stopCapture()
        } else {
            stopMedia2()
        }

        if (backToHome) {
            // Emits a null payload, because only the emission itself matters to observers.
            stopLiveData.setValue(null)
        }

        // Cancels the repeating report so it does not continue after leaving.
        SchedulerProvider.getInstance().mainExecutor.removeCallbacks(broadcastTimer)
    }

    fun scheduleBroadcastTimer() {
        // Posts BroadcastTimer with a delay of 60000. Each run re-posts itself with the same
        // delay, so the report repeats until stopPkAndLeave or onCleared removes it.
        SchedulerProvider.getInstance().run {
            mainExecutor.postDelayed(broadcastTimer, 60000)
        }
    }

    private inner class BroadcastTimer : Runnable {
        override fun run() {
            // With no live state yet, the type defaults to VOICE_LIVE. Any type other than
            // VIDEO_LIVE is reported as "Voice_Live".
            val liveType = pkLiveTypeLiveData.value?.liveType ?: MultiPkLiveType.VOICE_LIVE
            HiidoReporter.reportEventWithValue("PKMultiRoom_broadcastSuccessTime", when (liveType) {
                MultiPkLiveType.VIDEO_LIVE -> "Video_Live"
                else -> "Voice_Live"
            })

            // Re-posting the same instance keeps the chain going, and removeCallbacks with
            // broadcastTimer ends it.
            SchedulerProvider.getInstance().mainExecutor.postDelayed(this, 60000)
        }
    }

    /**
     * A single instance, so that removeCallbacks matches the Runnable that was posted.
     */
    private val broadcastTimer = BroadcastTimer()

    /**
     * Read from pkActService on each access. pkActEffects2, by contrast, holds the map from the
     * last successful loadPkActEffects call.
     */
    val pkActEffects: Map<Long, PkActEffectResponse>? get() = pkActService?.effectMap

    var selectedPageType = SelectedPageType.NORMAL
    val normalGiftLiveData = MutableLiveData<MultiPkGiftView.GiftSelection>()
    val packageGiftLiveData = MutableLiveData<MultiPkGiftView.GiftSelection>()
    /**
     * Set only by sendPkGift, so it describes the last gift sent from this view model.
     */
    var widgetGift: WidgetGiftInfo? = null
        private set
    var pkActEffects2: Map<Long, PkActEffectResponse>? = null


    fun setNormalGift(selectedNormalGift: MultiPkGiftView.GiftSelection) {
        this.normalGiftLiveData.value = selectedNormalGift
    }

    fun setPackageGift(selectedPackageGift: MultiPkGiftView.GiftSelection) {
        this.packageGiftLiveData.value = selectedPackageGift
    }

    val frontCameraLiveData = MutableLiveData<Boolean>()

    /** true opens the gift panel, false closes it. */
    val showGiftPanelLiveData = MutableLiveData<Boolean>()

    /** false while the combo button shows, true again when it hides. */
    val fastGiftVisibleLiveData = MutableLiveData<Boolean>()

    /** Each emission opens the chat input. */
    val showInputLiveData = SingleLiveEvent<Void?>()

    fun resetCombatState() {
        // Setting IDLE also clears the cached pk values when the previous state was not IDLE.
        updateCombatState(MultiPkCombatState.IDLE, sessionInfoLiveData.value?.combatGameInfo)
    }

    val giftSendLiveData = MutableLiveData<GiftSendRequest>()
    val giftEnabledLiveData = MutableLiveData<Boolean>()
    val selectedGiftInfoLiveData = MutableLiveData<GiftInfo>()

    val pkBroLiveData = MutableLiveData<PkBroEvent>()

    val anchorInfoLiveData = MutableLiveData<MultiPkAnchorListEvent>()

    val pkStateLiveData = MutableLiveData<PkStateEvent>()

    val pkInfoDataLiveData = MutableLiveData<PkInfoData>()

    val rankLiveData = MutableLiveData<ChannelRankMessage>()

    val muteLiveData = MutableLiveData<Boolean>()

    val anchorValueLiveData = SingleLiveEvent<Double>()

    fun hasRecommendPk(): Boolean {
        // Reads anchorStates on each call. An empty collection yields false.
        return !CollectionUtils.isEmpty(pkRecordService!!.anchorStates)
    }

    fun refreshRecommendPk() {
        pkRecordService?.anchorStates
    }

    val anchorListLiveData = MutableLiveData<AnchorListEvent>()

    fun sendPkHeartbeat() {
        // Does nothing unless both services exist and the user is logged in. Then it calls
        // consumeGift with the login uid and the same type 11 that the other gift calls here use.
        loginService?.also { login ->
            giftService?.also { gift ->
                if (login.isLoggedIn) {
                    val sendUid = getLoginUid()
                    gift.consumeGift(sendUid, 11)
                }
            }
        }
    }

    fun sendPkBeauty(anchorUid: Int) {
        // The result arrives through anchorValueCallback, which puts it into anchorValueLiveData.
        // Errors are ignored, so nothing is emitted on failure.
        payService?.onRateLoaded(anchorUid, anchorValueCallback)
    }

    val pkResultLiveData = SingleLiveEvent<PkResultEvent2>()

    val giftListLiveData = MutableLiveData<GiftListResult>()

    val nobleEnterLiveData = MutableLiveData<PkNobleEnterChannelEvent>()

    val giftBroadcastLiveData = MutableLiveData<GiftBroadcastEvent>()

    val followReportLiveData = MutableLiveData<FollowReport>()

    val pkEndLiveData = MutableLiveData<PkEndEvent>()

    val pkRoundLiveData = MutableLiveData<PkRoundEvent>()

    val userInfoMapLiveData = MutableLiveData<UserInfoMapEvent>()

    /**
     * Kept as one field, so every sendPkBeauty call reuses the same callback.
     */
    private val anchorValueCallback = AnchorValueCallback()

    private inner class AnchorValueCallback : ErrorAwareCallback<Double> {
        override fun onSuccess(data: Double?) {
            anchorValueLiveData.value = data
        }

        override fun onError(code: Int, errMsg: String) {
        }
    }


    fun getPkRoomInfo(anchorUid: Int, sessionId: Int): MedalInfo? {
        // Returns null when pkService is null. Otherwise it passes anchorUid and sessionId
        // straight to getAnchorStatus.
        return pkService?.getAnchorStatus(anchorUid, sessionId)
    }

    private val giftSendCallback = GiftSendCallback()

    /**
     * Used by getSelectedGift while pageIndex is 0. On success it stores the pair's second value
     * as pageIndex and publishes the gift at that position, so later getSelectedGift calls look
     * the gift up directly when the stored index is nonzero.
     */
    private inner class GiftSendCallback : SimpleCallback<Pair<Long, Int>> {
        override fun onSuccess(longIntegerPair: Pair<Long, Int>) {
            // The pair's second value must be non-null, because the !! throws otherwise.
            pageIndex = longIntegerPair.second!!
            if (giftService != null) {
                val giftInfo: GiftInfo? = giftService!!.findGiftByPosition(pageIndex, 11)
                selectedGiftInfoLiveData.value = giftInfo
            }
        }

        // A failure leaves pageIndex at 0, so the next getSelectedGift queries again.
        override fun onFailure(error: String) {
        }
    }

    val giftListEventLiveData = MutableLiveData<GiftListResult>()

    val restartLiveData = SingleLiveEvent<Void?>()

    val guessEnabledLiveData = SingleLiveEvent<Boolean>()

    val pkStartLiveData = MutableLiveData<PkStatusEvent>()

    val pkSyncLiveData = MutableLiveData<PkSyncEvent>()

    val pkProgressLiveData = SingleLiveEvent<PkProgressEvent>()

    fun sendGiftToPkAnchor(uid: Long, timestamp: Int) {
        // Passes uid and timestamp straight to onPkScore.
        pkLiveService?.onPkScore(uid, timestamp)
    }

    fun setFollow(uid: Long, state: Int) {
        pkFollowService?.follow(uid, state)
    }

    fun selectPkAnchor(uid: Long) {
        pkLiveService?.onPkAnchor(uid)
    }

    val channelShowLiveData = MutableLiveData<ChannelShowMessage>()

    val sessionInfoLiveData = MutableLiveData<MultiPkSessionInfo>()

    val pkPluginsLiveData = MutableLiveData<MultiPkCombatPluginsState>()

    private var combatState: MultiPkCombatState = MultiPkCombatState.IDLE

    val userHelperLiveData = MutableLiveData<PkUserHelper>()

    val bannerUpdateLiveData = MutableLiveData<PkBannerUpdateEvent>()

    fun getChannelShowInfo(type: Int): ChannelShowStyle? {
        // Returns null when pkService is null or has no ChannelShowService component. Otherwise it
        // returns whatever getStyle gives for type.
        pkService?.run {
            val channelShowService = getComponent(ChannelShowService::class.java)
            if (channelShowService != null) {
                return channelShowService.getStyle(type)
            }
        }
        return null
    }

    fun getChannelShowCard(type: Int): ChannelShowBanner? {
        // Same lookup as getChannelShowInfo, but it returns the banner for type.
        pkService?.run {
            val channelShowService = getComponent(ChannelShowService::class.java)
            if (channelShowService != null) {
                return channelShowService.getBanner(type)
            }
        }
        return null
    }

    fun loadPkActEffects() {
        // The result is stored asynchronously in pkActEffects2. An error leaves the previous map
        // in place.
        pkActService?.onEffectMap(object : ErrorAwareCallback<Map<Long, PkActEffectResponse>> {
            override fun onSuccess(data: Map<Long, PkActEffectResponse>) {
                pkActEffects2 = data
            }

            override fun onError(code: Int, errMsg: String) {
            }
        })
    }

    fun loadPkConfig(result: SimpleCallback<GuildBannerEffects>) {
        // Without configService, result.onFailure is called at once with "api not found!".
        // Otherwise the config is loaded as GuildBannerEffects under the same keys that onCleared
        // saves.
        if (configService != null) {
            configService!!.loadComponentConfig("yyliveworld", "yuezhan_channel_banner",
                    GuildBannerEffects::class.java, 43200000, result)
        } else {
            result.onFailure("api not found!")
        }
    }

    fun queryPayStatus(callback: ErrorAwareCallback<Boolean>?) {
        // When payService2 is null, the callback is never invoked.
        payService2?.getPayResult(callback)
    }

    val resetCombatLiveData = SingleLiveEvent<Void?>()

    val stopLiveData = SingleLiveEvent<Void?>()

    val pkNotifyLiveData = MutableLiveData<PkNotifyEvent>()

    val pkLiveTypeLiveData = MutableLiveData<MultiPkLiveState>()

    fun setPkLiveType(liveType: MultiPkLiveType) {
        // Reuses the existing state object and changes only liveType, so isLive, sessionId and
        // startTime are kept. Setting the same object again still notifies observers, because
        // MutableLiveData.setValue always dispatches.
        val multiPkLiveState = pkLiveTypeLiveData.value ?: MultiPkLiveState()
        multiPkLiveState.liveType = liveType
        pkLiveTypeLiveData.value = multiPkLiveState
    }

    val channelStateLiveData = SingleLiveEvent<ChannelStateMessage>()

    private fun recordVisit(channelInfo: TypeInfo.ChannelInfo, channelLogo: String) {
        // recordChannelVisit runs on executorService rather than on the thread that delivered the
        // rank message.
        SchedulerProvider.getInstance().executorService.execute { recentChannelService!!.recordChannelVisit(channelInfo, channelLogo) }
    }

    fun getFilterDirectoryPath(context: Context): String {
        // Returns "" when pkService is null. Otherwise it returns the host name from the
        // PkHostView component. getFilterDirectoryPathOf gives the same result.
        val service = pkService ?: return ""
        return service.getComponent(PkHostView::class.java).getHostName(context)
    }

    fun getFilterDirectoryPathOf(context: Context): String {
        val service = pkService ?: return ""
        return service.getComponent(PkHostView::class.java).getHostName(context)
    }

    fun setLiveMediaPair(id: Int, rank: Int) {
        // Forwards id and rank to setHostScore. Nothing happens when pkService is null.
        pkService?.let { it.getComponent(PkHostView::class.java).setHostScore(id, rank) }
    }

    val filterStyleLiveData = SingleLiveEvent<Int>()

    val beautyParamLiveData = SingleLiveEvent<Int>()

    val anchorCountLiveData = SingleLiveEvent<Int>()

    val showBeautyBoxLiveData = SingleLiveEvent<Boolean>()

    val pkLiveStateLiveData = SingleLiveEvent<PkLiveStateEvent>()

    val mediaSwitchLiveData = SingleLiveEvent<MediaSwitchEvent>()

    val pkStatusLiveData = MutableLiveData<PkUserStatusEvent>()

    val alertLiveData = MutableLiveData<PkAlert>()

    val publishStatusLiveData = MutableLiveData<PublishStatusEvent>()

    fun setVideoAdjust(uid: Int, btn: Int) {
        // stopPkAndLeave calls this with the session id as uid and 0 as btn.
        pkService?.setAnchorStatus(uid, btn)
    }

    fun getAnchorPkValue(uid: Long): Long {
        // Returns the value accumulated by handleGiftBroEvent for uid, or 0 when nothing has been
        // added since the cache was last cleared.
        return anchorPkValueCache.get(uid, 0L)
    }

    fun setLiveMediaValue(level: Int) {
        // Forwards level to setHostState. Nothing happens when pkService is null.
        pkService?.let { it.getComponent(PkHostView::class.java)!!.setHostState(level) }
    }

    /**
     * 获取当前pk 信息
     **/
    fun getCurrentPkInfo(): PkInfo? {
        // Null when pkService is null. getPayAnchorList reads hostUid and anchor1Info from it, and
        // buildGiftExpand reads pkId and hostUid.
        return pkService?.pkConfig
    }

    fun getCurrentPkExtra(): PkUser? {
        // Supplies the nobleId and privileges that buildGiftExpand writes into the sender object.
        return pkService?.recommendConfig
    }

    fun getGiftList(): List<GiftInfo>? {
        //礼物列表
        return giftService?.listGifts(11)
    }

    fun getSelectedGift(): GiftInfo? {
        // With pageIndex 0 and pkGiftService present, this starts an asynchronous query and
        // returns null at once. The gift arrives later through selectedGiftInfoLiveData.
        if (pageIndex == 0) {
            pkGiftService?.let {
                it.queryGiftCounts(giftSendCallback)
                return null
            }
        }
        // Reached when pageIndex is nonzero or pkGiftService is null. It requires giftService,
        // because the !! throws without it.
        return giftService!!.findGiftByPosition(pageIndex, 11)
    }

    fun getUserInfo(uid: Long): UserInfo? {
        return loginService?.findUserInfo(uid)
    }

    fun getPayAnchorList(): ArrayList<TargetAnchor> {
        // The host comes first, flagged true, then seats 1 to 6 in key order, flagged false. For
        // example, hostUid 100 with only seats 1 and 3 filled gives host, seat 1, seat 3. Keys
        // outside 1 to 6 are not included.
        val payAnchorList = ArrayList<TargetAnchor>()

        getCurrentPkInfo()?.run {
            // A hostUid of 0 or less leaves the host out, and the list may then be empty.
            if (hostUid > 0) {
                payAnchorList.add(TargetAnchor(hostUid, anchor1Info.nick, true))

            }
        }

        anchorInfoLiveData.value?.run {
            val anchorInfoMap = anchorInfoMap
            for (i in 1..6) {
                anchorInfoMap[i.toLong()]?.run {
                    payAnchorList.add(TargetAnchor(this.uid, this.nick, false))
                }
            }
        }
        return payAnchorList
    }

    /**
     * Null until an MultiPkAnchorListEvent has arrived. Otherwise it holds seats 1 to 6 in order, with
     * empty seats skipped.
     */
    fun getAnchorInfoList(): List<MultiPkAnchorInfo>? {
        val l = anchorInfoLiveData.value?.run {
            val list = ArrayList<MultiPkAnchorInfo>()
            val anchorInfoMap = anchorInfoMap
            // Keys outside 1 to 6 are skipped even when the map holds them.
            for (i in 1..6) {
                anchorInfoMap[i.toLong()]?.run {
                    list.add(this)
                }
            }
            list
        }

        return l
    }

    private var pageIndex = 0

    fun getLoginUid(): Long {
        // Returns 0 when loginService is null. handlers compare event uids against this value.
        return loginService?.uid ?: 0
    }

    fun getLoginNick(): String {
        // Returns "" when loginService is null or has no user info for the login uid.
        loginService?.run {
            findUserInfo(uid)?.run {
                return nickName
            }
        }
        return ""
    }

    var giftPage = 1

    var selectedGiftListener: ReceiverItem? = null

    @Suppress("DEPRECATION")
    fun getBeautyFaceParam(): Int {
        // Falls back to 0 when pkService is null.
        val value = pkService?.let { it.getComponent(PkHostView::class.java)!!.getHostScore() } ?: 0
        Logger.info(this, "getBeautyFaceParam = %d", value)
        return value
    }

    @Suppress("DEPRECATION")
    fun getLiveMediaSetting(): Int {
        // Falls back to 1 when pkService is null. getFilterIndex reads the same getHostLevel but
        // falls back to 0.
        return pkService?.let { it.getComponent(PkHostView::class.java)!!.getHostLevel() } ?: 1
    }

    @Suppress("DEPRECATION")
    fun getThinFaceParam(): Int {
        val value = pkService?.let { it.getComponent(PkHostView::class.java)!!.getHostRank() } ?: 0
        Logger.info(this, "getThinFaceParam = %d", value)
        return value
    }

    @Suppress("DEPRECATION")
    fun getFilterIndex(): Int {
        val value = pkService?.let { it.getComponent(PkHostView::class.java)!!.getHostLevel() } ?: 0
        Logger.info(this, "getFilterIndex = %d", value)
        return value
    }

    fun getAnchorNick(anchorUid: Long): String {
        // Scans all entries, not only seats 1 to 6, and stops at the first uid match. Returns ""
        // when there is no list or no match.
        var nick = ""
        anchorInfoLiveData.value?.run {
            val anchorInfoMap = anchorInfoMap
            for ((_, value) in anchorInfoMap) {
                if (value.uid == anchorUid) {
                    nick = value.nick
                    break
                }
            }
        }
        return nick
    }

    @Suppress("DEPRECATION")
    fun sendPkGift(sendUid: Long, userNick: String, giftId: Int, giftCount: Int, anonymity: Boolean) {
        // The arguments go into the builder's configId, name, level, count and enabled fields,
        // with type 11. The desc is the JSON from buildGiftExpand, which is "" when any PK input
        // is missing.
        val config = GiftConfig.GiftConfigBuilder.builder()
                .setConfigId(sendUid).setName(userNick).setLevel(giftId).setCount(giftCount)
                .setType(11)
                .setDesc(buildGiftExpand(getCurrentPkInfo(), getCurrentPkExtra(), anchorInfoLiveData.value))
                .setEnabled(anonymity).build()
        giftService?.dispatchEvent(config)
        // Records the same sender, gift id, count and anonymity, with combo count 0. widgetGift is
        // replaced even when giftService is null and nothing was dispatched.
        widgetGift = WidgetGiftInfo.Builder.create()
                .setTimestamp(sendUid)
                .setUserName(userNick)
                .setGiftType(giftId)
                .setGiftPrice(giftCount)
                .setComboCount(0)
                .setAnonymous(anonymity)
                .build()
    }

    private fun buildGiftExpand(pkInfo: PkInfo?, userExtendInfo: PkUser?, anchorInfoEvent: MultiPkAnchorListEvent?): String {
        // Returns "" when any of the three inputs is null, and sendPkGift then dispatches with an
        // empty desc.
        if (pkInfo == null || userExtendInfo == null || anchorInfoEvent == null) {
            Logger.error(MultiPkViewModel.TAG, "error to construction gift expand null pkInfo or null userExtendInfo")
            return ""
        }

        try {
            val result = JSONObject()
            val pkinfo = JSONObject()
            pkinfo.put("pkid", pkInfo.pkId)
            val anchors = JSONArray()
            val anchorInfoMap = anchorInfoEvent.anchorInfoMap
            // The anchors array always has seven entries: seats 1 to 6, with 0 for an empty seat,
            // then the host uid last. For example, only seat 2 holding uid 55 with hostUid 9 gives
            // [0,55,0,0,0,0,9].
            for (i in 1..7) {
                if (i == 7) {
                    anchors.put(pkInfo.hostUid)
                } else {
                    val anchorInfo = anchorInfoMap[i.toLong()]
                    if (anchorInfo != null) {
                        anchors.put(anchorInfo.uid)
                    } else {
                        anchors.put(0)
                    }
                }
            }
            pkinfo.put("anchors", anchors)
            val sender = JSONObject()
            // vip, viplevel and pkvalue are fixed "0" strings. Only nobleId and medalIcons come
            // from the PkUser.
            sender.put("vip", "0")
            sender.put("viplevel", "0")
            sender.put("pkvalue", "0")
            sender.put("nobleId", userExtendInfo.nobleId)
            val comboInfo = JSONArray()
            // Adds one entry per privilege, with platform fixed at 0. No privileges gives an empty
            // array.
            for (privilege in userExtendInfo.privileges) {
                val info = JSONObject()
                info.put("type", privilege.type)
                info.put("iconId", privilege.effectId)
                info.put("platform", 0)
                comboInfo.put(info)
            }
            sender.put("medalIcons", comboInfo)
            var avatarUrl = ""
            // When loginService is null, the !! throws and the catch below turns the whole result
            // into "". A missing user info only leaves the avatar URL empty.
            val userInfo = loginService!!.findUserInfo(getLoginUid())
            if (userInfo != null) {
                avatarUrl = userInfo.hdLogo144
            }
            sender.put("senderAvatarUrl", avatarUrl)
            pkinfo.put("sender", sender)
            pkinfo.put("exp", "")
            result.put("pkinfo", pkinfo)
            result.put("clienttype", "2")
            result.put("playType", 1)
            // hdid comes from HiidoSDK and appFrom from AppInfoUtils.getChannel, both for the
            // application context.
            result.put("hdid", HiidoSDK.a().c(getApplication<Application>()))
            result.put("appFrom", AppInfoUtils.getChannel(getApplication<Application>()))
            return result.toString()
        } catch (e: Exception) {
            Logger.info(this, e)
            return ""
        }

    }

    private fun applyPkSession(info: MultiPkSessionInfo) {
        val combatInfo = info.combatGameInfo
        // A session without a positive pkId and remainTime leaves the combat state untouched.
        if (combatInfo != null && combatInfo.pkId > 0 && combatInfo.remainTime > 0) {
            val timeLeft = combatInfo.remainTime.toInt()
            // remainTime is truncated to Int and bucketed: above 15 is COMBATING, 6 to 15 is
            // COUNTDOWN, and 5 or below is LOCKED. For example, remainTime 10 gives COUNTDOWN and
            // 20 gives COMBATING.
            if (timeLeft > 15) {
                updateCombatState(MultiPkCombatState.COMBATING, combatInfo)
            } else if (timeLeft > 5) {
                updateCombatState(MultiPkCombatState.COUNTDOWN, combatInfo)
            } else {
                updateCombatState(MultiPkCombatState.LOCKED, combatInfo)
            }
        }
    }

    /**
     * Publishes the plugin state and clears the cached pk values when entering or leaving IDLE.
     */
    private fun updateCombatState(state: MultiPkCombatState, combatInfo: CombatPluginInfo?) {
        val value = MultiPkCombatPluginsState(state, combatInfo)
        // The plugin state is published on every call, even when state is unchanged.
        pkPluginsLiveData.value = value

        val oldState = combatState
        if (oldState != state) {
            // Moves between two non-IDLE states, such as COMBATING to LOCKED, keep the accumulated
            // values. Only a move into or out of IDLE starts from empty.
            if (oldState == MultiPkCombatState.IDLE || state == MultiPkCombatState.IDLE) {
                anchorPkValueCache.clear()
            }
            combatState = state
        }
    }

    /**
     * Adds the value of a broadcast gift to the receiving anchor's cached pk value.
     *
     * @param event Gift event
     */
    private fun handleGiftBroEvent(event: GiftBroadcastEvent) {
        // Pk values are only accumulated while the combat state is not IDLE. An iconUrl containing "+"
        // has its first character dropped before parsing. For example, "+20" with giftCount 3 adds
        // 60 to the target anchor. A value that does not parse counts as 0, so the total stays as
        // it was.
        if (combatState != MultiPkCombatState.IDLE) {
            val broadcastInfo = event.broadcastInfo
            val giftPrice: Long
            val gift = broadcastInfo.gift
            val iconUrl = gift.iconUrl
            val giftCount = broadcastInfo.giftCount
            if (iconUrl.contains("+")) {
                giftPrice = NumberUtils.parseLongOrZero(iconUrl.substring(1)) * giftCount
            } else {
                giftPrice = NumberUtils.parseLongOrZero(iconUrl) * giftCount
            }

            // Keyed by the target anchor uid. The first gift to an anchor adds to 0.
            val old = anchorPkValueCache.get(broadcastInfo.targetUid, 0L)
            anchorPkValueCache.put(broadcastInfo.targetUid, giftPrice + old)

            // The same MultiPkAnchorListEvent instance is flagged and set again so that observers re-read
            // the cached pk values. MutableLiveData.setValue notifies even when the object is
            // unchanged.
            anchorInfoLiveData.value?.run {
                propChanged = true
                anchorInfoLiveData.value = this
            }
        }
    }

    private fun updateAnchorState(anchorInfoMap: Map<Long, MultiPkAnchorInfo>) {
        // Sets isLive when the login uid is in any entry, and sets sessionId to that entry's key.
        // Otherwise isLive is false and sessionId is -1. For example, key 3 holding uid 42 with
        // login uid 42 gives isLive true and sessionId 3.
        var sessionId = -1L
        var isLive = false
        for ((key, value) in anchorInfoMap) {
            // Tracks the key of the entry being checked, so after break it holds the matching key.
            // Without a match it holds the last key and is reset to -1 below.
            sessionId = key

            if (value.uid == getLoginUid()) {
                isLive = true
                break
            }
        }

        if (!isLive) {
            sessionId = -1
        }

        val state = pkLiveTypeLiveData.value
        if (state != null) {
            // The state is updated only when isLive flips. If isLive is unchanged, sessionId and
            // startTime keep their old values and nothing is emitted.
            if (state.isLive != isLive) {
                state.isLive = isLive
                state.sessionId = sessionId
                state.startTime = getLoginUid()
                pkLiveTypeLiveData.value = state
            }
        } else {
            // Reached only when pkLiveTypeLiveData has no value, as after the one-argument
            // constructor.
            val value = MultiPkLiveState()
            value.isLive = isLive
            value.startTime = getLoginUid()
            value.sessionId = sessionId
            pkLiveTypeLiveData.value = value
        }
    }

    /**
     * Pk value per anchor uid. handleGiftBroEvent fills it, getAnchorPkValue reads it, and
     * updateCombatState clears it on IDLE transitions.
     */
    private val anchorPkValueCache = LongSparseArray<Long>()

    fun setPortraitOrientation() {
        mediaService?.setOrientation(VideoOrientation.Portrait)
    }

    fun stopMedia2() {
        mediaService?.pause()
    }

    @Suppress("DEPRECATION")
    fun switchCamera2() {
        // Flips and persists the facing before switching the camera. Unless loadFrontCameraPref
        // ran first, the first toggle starts from true and writes false.
        frontCamera = !frontCamera
        AppPrefs.getInstance(getApplication<Application>()).setBoolean("preference_camera_front", frontCamera)
        val camera = YYCamera.getInstance()
        camera.switchCamera()
    }

    fun releasePk() {
        // Resets pkService's pk state. Nothing happens when pkService is null.
        pkService?.onReset()
    }
}
