/*
 * Exposes a channel screen's state and commands by wrapping the login, channel, media and pay
 * services it looks up from ComMgrImpl when it is built. During construction it subscribes to 25
 * EventBus event types and pushes each event into a matching LiveData field, and a few media
 * events also go to an optional listener. The query and command methods delegate to those
 * services, using defaults where a service is null or throwing through `!!` where one is required.
 * onCleared releases every subscription and drops pending Handler work, so the view model needs no
 * other teardown.
 */
package com.yy.a.velrilor.channel.channelbase.viewmodel

import android.app.Application
import android.content.res.Configuration
import android.os.Handler
import android.util.Pair

import androidx.lifecycle.MutableLiveData

import com.yy.a.velrilor.base.BaseViewModel
import com.yy.a.velrilor.basesdk.channel.ChannelPayload
import com.yy.a.velrilor.basesdk.channel.ChannelService
import com.yy.a.velrilor.basesdk.channel.TypeInfo.ChannelInfo
import com.yy.a.velrilor.basesdk.channel.TypeInfo.ChannelMicStyle
import com.yy.a.velrilor.basesdk.channel.TypeInfo.ChannelUserInfo
import com.yy.a.velrilor.basesdk.channel.event.ChannelEmptyMessage
import com.yy.a.velrilor.basesdk.channel.event.ChannelFlagMessage
import com.yy.a.velrilor.basesdk.channel.event.ChannelIdListMessage
import com.yy.a.velrilor.basesdk.channel.event.ChannelIdMessage
import com.yy.a.velrilor.basesdk.channel.event.ChannelInfoDetailMessage
import com.yy.a.velrilor.basesdk.channel.event.ChannelIntPairMessage
import com.yy.a.velrilor.basesdk.channel.event.ChannelLongIntRequest
import com.yy.a.velrilor.basesdk.channel.event.ChannelPairMessage
import com.yy.a.velrilor.basesdk.channel.event.ChannelPermissionEvent
import com.yy.a.velrilor.basesdk.channel.event.ChannelRankMessage
import com.yy.a.velrilor.basesdk.channel.event.ChannelTextMessage
import com.yy.a.velrilor.basesdk.channel.event.ChannelTypeNameMessage
import com.yy.a.velrilor.basesdk.channel.event.ChannelTypeNameResult
import com.yy.a.velrilor.basesdk.channel.event.ChannelUserListMessage
import com.yy.a.velrilor.basesdk.channel.event.ChannelUserMessage
import com.yy.app.velrilor.basesdk.event.EventBus
import com.yy.a.velrilor.basesdk.im.items.ImItemsEvent
import com.yy.a.velrilor.basesdk.login.LoginApi
import com.yy.a.velrilor.basesdk.login.LoginUserInfo
import com.yy.a.velrilor.basesdk.login.event.LoginResultEvent
import com.yy.app.velrilor.basesdk.media.MediaSession
import com.yy.a.velrilor.basesdk.media.event.MediaCastEvent
import com.yy.a.velrilor.basesdk.media.event.MediaErrorEvent
import com.yy.a.velrilor.basesdk.media.event.MediaErrorInfo
import com.yy.a.velrilor.basesdk.media.event.MediaPublishEvent
import com.yy.a.velrilor.basesdk.media.event.MediaSizeChange
import com.yy.a.velrilor.basesdk.media.event.MediaStateEvent
import com.yy.a.velrilor.basesdk.pay.PayCallback
import com.yy.a.velrilor.basesdk.report.ReportService
import com.yy.a.velrilor.channel.channelbase.IChannelPtr
import com.yy.a.velrilor.channel.common.event.ChannelCommonBase
import com.yy.a.velrilor.channel.common.event.ChannelCommonExtra
import com.yy.a.velrilor.channel.media.MediaEventListener
import com.yy.a.velrilor.commgr.ComMgrImpl
import com.yy.core.velrilor.frameworks.utils.CollectionUtils
import com.yy.yylivekit.YLKLive
import com.yy.yylivekit.anchor.Publisher
import com.yy.yylivekit.audience.AudienceLivePlayer
import com.yy.yylivekit.model.LiveInfo

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * vm for channel
 */
open class ChannelViewModel @JvmOverloads constructor(app: Application?, private val channelPtr: IChannelPtr? = null) : BaseViewModel(app) {

    /**
     * Subclasses can reassign this service, unlike the other service fields, which have private
     * setters and so can only be read outside this class.
     */
    protected var loginService: LoginApi? = null
    /**
     * Assigned once in initServices; it is null if the component lookup returns nothing, and the
     * methods below that use `!!` then throw.
     */
    protected var channelService: ChannelService? = null
        private set

    protected var mediaService: MediaSession? = null
        private set

    /**
     * Read with `!!` in subscribeEvents, so construction fails if the bus lookup returns null.
     */
    @JvmField
    protected var eventBus: EventBus? = null
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the view model, so that
     * thread must have a Looper; onCleared clears its queue.
     */
    @JvmField
    protected val handler: Handler = Handler()


    /**
     * Looked up during construction, but no method here reads it, so it is held only for
     * subclasses.
     */
    protected var payService: PayCallback? = null
        private set

    /**
     * Holds one slot per subscription, indexed 0 to 24 in subscribeEvents; adding a subscription
     * means enlarging this array, or the new index throws ArrayIndexOutOfBoundsException.
     */
    private val disposables = arrayOfNulls<Disposable>(25)

    /**
     * Kotlin runs property initializers and init blocks in source order, so these LiveData fields
     * must stay above the init block; if they were declared after it, subscribeEvents and
     * initServices would see them as null.
     */
    val connectLiveData = MutableLiveData<ChannelTypeNameMessage>()
    val userLiveData = MutableLiveData<ChannelLongIntRequest>()
    val infoLiveData = MutableLiveData<ChannelRankMessage>()
    val loggedInLiveData = MutableLiveData<Boolean>()
    val loginEventLiveData = MutableLiveData<LoginResultEvent>()
    val micOpenLiveData = MutableLiveData<Boolean>()
    val textLiveData = MutableLiveData<ChannelTextMessage>()
    val sendResultLiveData = MutableLiveData<ChannelInfoDetailMessage>()
    val stateLiveData = MutableLiveData<ChannelPermissionEvent>()
    val publishLiveData = MutableLiveData<MediaPublishEvent>()
    val mediaStateLiveData = MutableLiveData<Boolean>()
    val kickLiveData = MutableLiveData<ChannelUserListMessage>()
    val imLiveData = MutableLiveData<ImItemsEvent>()
    val speakLiveData = MutableLiveData<Boolean>()
    val speakPermissionLiveData = MutableLiveData<ChannelIntPairMessage>()
    val roleLiveData = MutableLiveData<ChannelIdMessage>()
    val joinLiveData = MutableLiveData<ChannelIdListMessage>()
    val micLiveData = MutableLiveData<ChannelPairMessage>()
    val leaveLiveData = MutableLiveData<ChannelEmptyMessage>()
    val mediaErrorLiveData = MutableLiveData<MediaErrorEvent>()
    val disconnectLiveData = MutableLiveData<ChannelTypeNameResult>()
    val micCountLiveData = MutableLiveData<Int>()
    val viewerCountLiveData = MutableLiveData<Int>()
    val castLiveData = MutableLiveData<MediaCastEvent>()
    val subscribeLiveData = MutableLiveData<MediaSizeChange>()
    val statusLiveData = MutableLiveData<MediaErrorInfo>()
    val onlineLiveData = MutableLiveData<ChannelFlagMessage>()
    val infoUpdateLiveData = MutableLiveData<ChannelUserMessage>()

    /**
     * Receives cast, size and error media events in addition to their LiveData; it is read
     * whenever an event arrives, so it can be set or cleared at any time.
     */
    var mediaListener: MediaEventListener? = null

    /**
     * Runs after every field above is initialized and before any subclass constructor body.
     */
    init {
        initServices()
    }

    /**
     * Returns 0 when there is no channel service, so 0 cannot be told apart from a real missing
     * channel.
     */
    fun getChannelId(): Long {
        return channelService?.getChannelId() ?: 0
    }

    fun getChannelSid(): Long {
        return channelService?.getSid() ?: 0
    }

    fun getChannelInfo(): ChannelInfo? {
        return channelService?.getChannelInfo()
    }

    /**
     * Open so subclasses can supply their own list; the base version throws if the channel service
     * is null.
     */
    open fun getMicUserList(): List<ChannelUserInfo> {
        return channelService!!.getUserList()
    }

    fun isChannelOwner(): Boolean {
        return channelService!!.isInChannel()
    }

    fun getMicStyle(): ChannelMicStyle? {
        return getChannelInfo()?.channelMicStyle
    }

    fun isLive(): Boolean {
        return mediaService!!.isLive()
    }

    fun isMicEnabled(): Boolean {
        return channelService!!.isConnected()
    }

    fun getUid2(): Long {
        return channelService!!.getOwnerId()
    }

    /**
     * Also false when there is no channel info, because a null style never equals MIC_STYLE.
     */
    fun isMicStyleSpeaker(): Boolean {
        return getMicStyle() == ChannelMicStyle.MIC_STYLE
    }

    fun getCurrentChannelTime(): Long {
        return channelService?.getSubSid() ?: 0
    }

    fun getLoginInfo(): LoginUserInfo? {
        return loginService?.getLoginUserInfo()
    }

    /**
     * The logo that goes with the login's channel info; "" without one.
     */
    val channelLogo: String
        get() = loginService?.channelInfo?.channelLogo ?: ""


    /**
     * Returns true only when the media service reports more than one LiveInfo, so one stream gives
     * false, and a missing media service also gives false.
     */
    fun hasMultipleStreams(): Boolean {
        return mediaService?.let { CollectionUtils.size(it.getLiveInfos()) > 1 } ?: false
    }

    /**
     * Falls back to 12 when there is no channel info.
     */
    fun getMaxMicCount(): Int {
        return getChannelInfo()?.guestMaxTextLength ?: 12
    }

    fun getLiveInfos(): Set<LiveInfo>? {
        return mediaService?.getLiveInfos()
    }

    fun getPublisher(): Publisher? {
        return mediaService?.getPublisher()
    }

    /**
     * mic
     */

    fun enableMic() {
        channelService?.setMuted(true)
    }

    fun disableMic() {
        channelService?.setMuted(false)
    }

    fun stopMedia() {
        mediaService?.flush()
    }

    fun isLoggedIn(): Boolean {
        return isInChannel(loginService!!.getUid())
    }

    fun joinChannel() {
        channelService!!.enterChannel()
    }

    fun leaveChannel() {
        channelService!!.leaveChannel()
    }

    fun canSpeak(): Pair<Boolean, String> {
        return channelService!!.checkPermission(loginService!!.getUid())
    }

    fun kickMic() {
        channelService!!.joinChannel(getChannelId(), getChannelSid())
    }

    fun isSpeakingAllowed(): Boolean {
        // A null value counts as false, so this stays false until something posts true.
        return mediaStateLiveData.value == true
    }

    fun enableSpeaking() {
        loggedInLiveData.setValue(true)
    }

    fun disableSpeaking() {
        loggedInLiveData.setValue(false)
    }

    /**
     * Returns false both when media reports not muted and when there is no media service.
     */
    fun isStreaming(): Boolean {
        return mediaService?.isMuted() == true
    }

    fun stopStreaming() {
        micOpenLiveData.setValue(false)
        mediaService!!.start()
    }

    fun startStreaming() {
        micOpenLiveData.setValue(true)
        mediaService!!.stop()
    }

    fun changeToPortrait() {
        channelPtr?.changeOrientation(Configuration.ORIENTATION_PORTRAIT)
    }

    fun changeToLandscape() {
        channelPtr?.changeOrientation(Configuration.ORIENTATION_LANDSCAPE)
    }

    fun startCapture() {
        mediaService?.resume()
    }

    fun stopCapture() {
        mediaService?.refresh()
    }

    /**
     * Returns 3 when there is no media service.
     */
    fun getMediaState(bitrate: Long): Int {
        return mediaService?.getCodeRate(bitrate) ?: 3
    }

    /**
     * Acts only when the channel service reports muted and the live kit is Idle; for example,
     * muted with any non-Idle state does nothing. In that case uid, channel id and sid are read
     * from the services and passed on, and they may be null.
     */
    fun startLive() {
        if (channelService!!.isMuted()) {
            val state = YLKLive.getInstance().state
            if (state == YLKLive.State.Idle) {
                mediaService?.let { mediaService ->
                    val uid = loginService?.uid
                    val channelId = channelService?.channelId
                    val sid = channelService?.sid

                    mediaService.setChannel(uid, channelId, sid)
                }
            }
        }
    }

    fun getAudienceList(): androidx.collection.LongSparseArray<AudienceLivePlayer>? {
        return mediaService?.audienceStreams
    }

    fun setMicState(micState: Int, uid: Long) {
        channelService?.setMicUser(micState, uid)
    }

    /**
     * Looks up ReportService under component id 6 and does nothing if that lookup returns null.
     */
    fun reportPath(path: String, cookie: String) {
        ComMgrImpl.getInstance().getComponentById(
                6,
                ReportService::class.java
        )?.uploadScreen(path, cookie)
    }

    /**
     * Returns -1 when there is no channel service; otherwise returns the service's own code, with
     * an empty string as the third argument.
     */
    fun sendTextCode(message: String, type: Int): Int {
        return channelService?.sendText(message, type, "") ?: -1
    }

    fun setPassword(channelId: Long, password: ByteArray) {
        channelService?.sendData(channelId, password)
    }

    /**
     * Builds a payload whose guest flag is the isSpeaker argument and sends it to the given top
     * and sub channel; without a channel service nothing is sent.
     */
    fun changeSpeakerMode(topSid: Long, subSid: Long, isSpeaker: Boolean) {
        channelService?.let {
            val payload = ChannelPayload.Builder.create().setGuest(isSpeaker).build()
            it.sendMessage(topSid, subSid, payload)
        }
    }

    /**
     * Uses the channel service's admin check for the given user, and null service or null result
     * both give false.
     */
    fun isInChannel(userId: Long): Boolean {
        return channelService?.isAdmin(userId) == true
    }

    /**
     * Open for subclasses; the base version reacts only when both result and type are 0, and it
     * then sends a non-speaker payload for the current sid and currentSubSid, if channel info
     * exists.
     */
    open fun onLoginEvent(loginEvent: LoginResultEvent) {
        if (loginEvent.result == 0 && loginEvent.type == 0) {
            getChannelInfo()?.apply {
                changeSpeakerMode(sid, currentSubSid, false)
            }
        }
    }

    /**
     * Subclasses can override this to filter or transform text events before they reach observers.
     */
    open fun onChannelTextEvent(event: ChannelTextMessage) {
        textLiveData.setValue(event)
    }

    private fun onChannelSendTextResult(value: ChannelInfoDetailMessage) {
        sendResultLiveData.setValue(value)
    }

    /**
     * Passes the whole array to the bus at once, including slots that hold null.
     */
    public override fun onCleared() {

        eventBus?.let { eventBus ->
            eventBus.unsubscribe(disposables)
        }
        // A null token removes every pending callback and message, so delayed work posted by
        // subclasses cannot run after the view model is cleared.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * The order matters here: services must be assigned before subscribeEvents dereferences
     * eventBus and before micOpenLiveData reads mediaService.
     */
    private fun initServices() {
        // The numeric ids select which ComMgrImpl component group is searched; login, channel and
        // media share the same id.
        loginService = ComMgrImpl.getInstance().getComponentById(2, LoginApi::class.java)
        channelService = ComMgrImpl.getInstance().getComponentById(2, ChannelService::class.java)
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus::class.java)
        mediaService = ComMgrImpl.getInstance().getComponentById(2, MediaSession::class.java)
        payService = ComMgrImpl.getInstance().getComponentById(104, PayCallback::class.java)
        // LiveData.setValue throws when called off the main thread, so every synchronous setValue
        // below requires the view model to be built on the main thread.
        subscribeEvents()
        // Seeds the mic state from the media service's current mute flag, and throws if the media
        // service lookup returned null.
        micOpenLiveData.setValue(mediaService!!.isMuted)
    }

    /**
     * Each subscription stores its Disposable at a fixed index; most pass true as the third
     * argument, login passes false, and the media-state subscription uses the overload without
     * that argument.
     */
    private fun subscribeEvents() {
        disposables[0] = eventBus!!.subscribe(ChannelTypeNameMessage::class.java,
                Consumer {
                    connectLiveData.setValue(it)
                }, true)
        disposables[1] = eventBus!!.subscribe(ChannelLongIntRequest::class.java,
                Consumer {
                    userLiveData.setValue(it)
                }, true)
        disposables[2] = eventBus!!.subscribe(ChannelRankMessage::class.java,
                Consumer {
                    infoLiveData.setValue(it)
                }, true)
        // Posts instead of setting, so this login event may arrive on any thread and observers see
        // it on the main thread later; onLoginEvent is still called on the delivering thread.
        disposables[3] = eventBus!!.subscribe(LoginResultEvent::class.java,
                Consumer {
                    loginEventLiveData.postValue(it)
                    onLoginEvent(it)
                }, false)
        disposables[4] = eventBus!!.subscribe(ChannelTextMessage::class.java,
                Consumer<ChannelTextMessage> {
                    onChannelTextEvent(it)
                }, true)
        disposables[5] = eventBus!!.subscribe(MediaPublishEvent::class.java,
                Consumer {
                    publishLiveData.setValue(it)
                }, true)
        disposables[6] = eventBus!!.subscribe(ChannelInfoDetailMessage::class.java,
                Consumer {
                    onChannelSendTextResult(it)
                }, true)
        disposables[7] = eventBus!!.subscribe(ImItemsEvent::class.java,
                Consumer {
                    imLiveData.setValue(it)
                }, true)
        disposables[8] = eventBus!!.subscribe(ChannelPermissionEvent::class.java,
                Consumer {
                    stateLiveData.setValue(it)
                }, true)
        disposables[9] = eventBus!!.subscribe(MediaStateEvent::class.java, Consumer {
            // Only states 2 and 3 mark the mic as open, posted so any thread works; every other
            // state leaves the current value unchanged.
            if (it.state == 2 || it.state == 3) {
                micOpenLiveData.postValue(true)
            }
        })
        disposables[10] = eventBus!!.subscribe(ChannelUserListMessage::class.java,
                Consumer {
                    kickLiveData.setValue(it)
                }, true)
        disposables[11] = eventBus!!.subscribe(ChannelIntPairMessage::class.java,
                Consumer {
                    speakPermissionLiveData.setValue(it)
                }, true)
        disposables[12] = eventBus!!.subscribe(ChannelIdMessage::class.java,
                Consumer {
                    roleLiveData.setValue(it)
                }, true)
        disposables[13] = eventBus!!.subscribe(ChannelIdListMessage::class.java,
                Consumer {
                    joinLiveData.setValue(it)
                }, true)
        disposables[14] = eventBus!!.subscribe(ChannelPairMessage::class.java,
                Consumer {
                    micLiveData.setValue(it)
                }, true)
        disposables[15] = eventBus!!.subscribe(ChannelEmptyMessage::class.java,
                Consumer {
                    leaveLiveData.setValue(it)
                }, true)
        disposables[16] = eventBus!!.subscribe(MediaErrorEvent::class.java,
                Consumer {
                    mediaErrorLiveData.setValue(it)
                }, true)
        disposables[17] = eventBus!!.subscribe(ChannelTypeNameResult::class.java,
                Consumer {
                    disconnectLiveData.setValue(it)
                }, true)
        disposables[18] = eventBus!!.subscribe(ChannelCommonExtra::class.java,
                Consumer {
                    micCountLiveData.setValue(1)
                }, true)
        disposables[19] = eventBus!!.subscribe(ChannelCommonBase::class.java,
                Consumer {
                    viewerCountLiveData.setValue(1)
                }, true)

        // These three media events update their LiveData first and then notify mediaListener,
        // which may be null.
        disposables[20] = eventBus!!.subscribe(MediaCastEvent::class.java,
                Consumer {
                    castLiveData.setValue(it)
                    mediaListener?.onStateChanged(it)
                }, true)
        disposables[21] = eventBus!!.subscribe(MediaSizeChange::class.java,
                Consumer {
                    subscribeLiveData.setValue(it)
                    mediaListener?.onSizeChanged(it)
                }, true)
        disposables[22] = eventBus!!.subscribe(MediaErrorInfo::class.java,
                Consumer {
                    statusLiveData.setValue(it)
                    mediaListener?.onErrorReported(it)
                }, true)
        // The last two subscriptions use a safe call, but eventBus was already dereferenced with
        // `!!` above, so these run only when it is non-null.
        disposables[23] = eventBus?.subscribe(ChannelFlagMessage::class.java,
                Consumer {
                    onlineLiveData.setValue(it)
                }, true)
        disposables[24] = eventBus?.subscribe(ChannelUserMessage::class.java,
                Consumer {
                    infoUpdateLiveData.setValue(it)
                }, true)
    }
}
