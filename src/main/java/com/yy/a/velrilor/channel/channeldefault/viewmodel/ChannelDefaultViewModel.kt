/*
 * Connects one channel room's UI to the app's services. At construction it looks up its services
 * in the component registry and subscribes to ten event types on the event bus. Each event is
 * copied into a matching LiveData field that the UI observes. The action methods (gifts, follows,
 * favourites, mic counts) call the looked-up services. Follow state is kept in followedUids, which
 * the follow-list event rebuilds and setFollow callbacks change. onCleared unsubscribes the same
 * array that initServices3 fills, so the subscription slots and the array size must stay in step.
 */
package com.yy.a.velrilor.channel.channeldefault.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.yy.a.velrilor.basesdk.channel.TypeInfo
import com.yy.a.velrilor.basesdk.channel.event.ChannelBoolMessage
import com.yy.a.velrilor.basesdk.channel.event.ChannelUserMapMessage
import com.yy.a.velrilor.basesdk.channel.event.ChannelUsersMessage
import com.yy.a.velrilor.basesdk.ent.bean.PaidGiftConfigItem
import com.yy.a.velrilor.basesdk.ent.event.CountersEvent
import com.yy.a.velrilor.basesdk.ent.event.GiftResultEvent
import com.yy.a.velrilor.basesdk.ent.event.GiftSendEvent
import com.yy.a.velrilor.basesdk.ent.event.IdsEvent
import com.yy.a.velrilor.basesdk.ent.listener.EntListener
import com.yy.a.velrilor.basesdk.ent.paidgift.PaidGiftManager
import com.yy.app.velrilor.basesdk.event.BaseParam
import com.yy.app.velrilor.basesdk.event.EventListener
import com.yy.a.velrilor.basesdk.login.LoginApi
import com.yy.a.velrilor.basesdk.login.event.ChannelInfoEvent
import com.yy.a.velrilor.basesdk.login.event.LoginUidEvent
import com.yy.a.velrilor.basesdk.personal.PersonalCallback
import com.yy.a.velrilor.basesdk.pk.event.MyFollowEvent
import com.yy.app.velrilor.basesdk.pk.bean.FollowBean
import com.yy.a.velrilor.channel.channelbase.IChannelPtr
import com.yy.a.velrilor.channel.channelbase.viewmodel.ChannelViewModel
import com.yy.a.velrilor.commgr.ComMgrImpl
import com.yy.a.velrilor.config.channelrecent.ChannelRecentApi
import com.yy.a.velrilor.ent.live.EntLiveRepository
import com.yy.a.velrilor.ent.live.bean.Follow
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider
import com.yy.a.velrilor.utils.lifecycle.SingleLiveEvent
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * 提供房间内各种数据的拉取和发送
 * @property initLiveData MutableLiveData<Boolean>
 * @property followListLiveData MutableLiveData<Boolean>  我的关注的主播列表 信息
 * @property giftLiveData MutableLiveData<GiftSendEvent>
 * @property channelInfoLiveData MutableLiveData<ChannelUserMapMessage>
 * @property channelLiveData MutableLiveData<ChannelUsersMessage>
 * @property userLiveData2 MutableLiveData<ChannelBoolMessage>
 * @property roomLiveData MutableLiveData<GiftResultEvent> 礼物发送结果
 * @property bannerLiveData MutableLiveData<CountersEvent>
 * @property micLiveData2 MutableLiveData<IdsEvent>
 *  @property liveStateLiveData MutableLiveData<Boolean>
 *  @property giftSentLiveData MutableLiveData<Boolean>
 * @property followSignal SingleLiveEvent<Boolean>
 * @property entGiftService PaidGiftManager?
 * @property entBeanService EntListener?
 * @property eventDispatcher EventListener?
 * @property followService PersonalCallback?
 * @property recentChannelConfig ChannelRecentApi?
 * @property subscriptions Array<Disposable?>
 * @property followedUids ArrayList<Long>
 * @property liveService EntLiveRepository?
 * @property isFavorite Boolean
 * @property paidGiftList List<PaidGiftConfigItem>
 * @property loginUid Long
 * @property firstMicNick String
 * @property loginNick String
 * @property channelLogo String
 */
class ChannelDefaultViewModel(application: Application?,
                              ptr: IChannelPtr?) : ChannelViewModel(application, ptr) {

    /**
     * These are assigned only in initServices3, called from init. Most members use them with !!,
     * so a lookup that returned null throws on first use, not at construction.
     */
    private var liveService: EntLiveRepository? = null
    private var entGiftService: PaidGiftManager? = null
    private var entBeanService: EntListener? = null
    private var followService: PersonalCallback? = null
    private var eventDispatcher: EventListener? = null
    private var recentChannelConfig: ChannelRecentApi? = null

    /**
     * These fields are filled from bus events in initServices3. giftSentLiveData is also set by
     * setFollow and by two unrelated events, so an observer learns only that something changed,
     * not what.
     */
    val initLiveData = MutableLiveData<Boolean>()
    val followListLiveData = MutableLiveData<Boolean>()
    val giftLiveData = MutableLiveData<GiftSendEvent>()
    val channelInfoLiveData = MutableLiveData<ChannelUserMapMessage>()
    val channelLiveData = MutableLiveData<ChannelUsersMessage>()
    val userLiveData2 = MutableLiveData<ChannelBoolMessage>()
    val roomLiveData = MutableLiveData<GiftResultEvent>()
    val bannerLiveData = MutableLiveData<CountersEvent>()
    val micLiveData2 = MutableLiveData<IdsEvent>()
    val liveStateLiveData = MutableLiveData<Boolean>()
    val giftSentLiveData = MutableLiveData<Boolean>()

    val followSignal = SingleLiveEvent<Boolean>()


    /**
     * Ten slots, one per subscription at indices 0 to 9 in initServices3. onCleared passes the
     * whole array to unsubscribe, so a new subscription needs a larger size here.
     */
    private val subscriptions: Array<Disposable?> = arrayOfNulls(10)

    /**
     * Scans the cached personal-detail channel list for an entry whose sid equals the current
     * channel id. It returns false when followService is null or nothing matches, and holds the
     * list's lock while iterating.
     */
    val isFavorite: Boolean
        get() {
            synchronized(this) {
                if (followService != null) {
                    val channelStore = followService!!.personalDetailCache
                    val channelId = getChannelId()
                    synchronized(channelStore.channels) {
                        for (channel in channelStore.channels) {
                            if (channel.sid == channelId) {
                                return true
                            }
                        }
                    }

                }
                return false
            }
        }

    /**
     * Not synchronized. The follow-list consumer and the setFollow callback write it, and
     * isFollowed reads it.
     */
    private val followedUids = ArrayList<Long>()

    /**
     * Returns the gift service's config items as they are, not a copy made here.
     */
    val paidGiftList: List<PaidGiftConfigItem>
        get() = entGiftService!!.configItems

    // 获取到登录后的uid
    val loginUid: Long
        get() = loginService!!.uid


    // 第一个麦的昵称
    val firstMicNick: String
        get() = if (channelService!!.getUserInfo(getCurrentChannelTime()) != null) channelService!!.getUserInfo(getCurrentChannelTime()).nick else ""

    // 当前登录的昵称
    val loginNick: String
        get() = loginService!!.loginUserInfo.ticket

    // 是否登录
    val isLogin: Boolean
        get() = loginService!!.isLoggedIn()


    /**
     * Kotlin runs property initializers and init blocks in declaration order. The LiveData fields,
     * the subscriptions array and followedUids above therefore exist before initServices3 writes
     * to them. Moving this block above them would leave those fields null during the calls.
     */
    init {
        initServices3()
    }


    fun followCurrentUser() {
        liveService!!.loadFollowedLives(loginService!!.uid)
    }

    fun refreshFavorites() {
        followService!!.onRefresh()
    }

    /**
     * Reads the cached favourite state and sends its opposite: a match in the cache calls
     * setFollow(id, false), no match calls setFollow(id, true).
     */
    fun toggleFavorite() {
        if (isFavorite) {
            followService!!.setFollow(getChannelId(), false)
        } else {
            followService!!.setFollow(getChannelId(), true)
        }
    }

    fun clearPaidGift() {
        entBeanService!!.onUpdate()
    }

    fun isFollowed(uid: Long): Boolean {
        return followedUids.contains(uid)
    }

    /**
     * On a non-null result, followType 1 adds follow.liveUid; any other type removes the followUid
     * argument. add does not check for an existing entry. giftSentLiveData is signalled only on
     * that path, and onError does nothing, so a failure produces no UI update.
     */
    fun setFollow(followUid: Long, isFollow: Boolean) {
        liveService!!.setFollow(followUid, isFollow,
                object : ErrorAwareCallback<Follow> {
                    override fun onSuccess(follow: Follow?) {
                        if (follow != null) {
                            if (follow.followType == 1) {
                                followedUids.add(follow.liveUid)
                            } else {
                                followedUids.remove(followUid)
                            }
                            giftSentLiveData.value = true
                        }
                    }

                    override fun onError(errorCode: Int, errMsg: String) {
                    }
                })
    }

    fun setChannelParams(micCount: Int, videoMicCount: Int) {
        channelService!!.setMicCount(micCount, videoMicCount)
    }

    /**
     * Releases all ten bus subscriptions made in initServices3 after the base class cleanup.
     */
    override fun onCleared() {
        super.onCleared()
        eventBus!!.unsubscribe(this.subscriptions)
    }

    /**
     * Replaces the whole list instead of merging. For example, a follow list with liveUids 5 and 7
     * leaves exactly [5, 7], which drops any uids that setFollow added earlier.
     */
    private fun updateFollowedUids(followList: List<FollowBean>) {
        followedUids.clear()
        for (bean in followList) {
            followedUids.add(bean.liveUid)
        }
    }

    /**
     * With batch true, the request also carries the login uid, the login ticket and the device
     * identifiers. Otherwise only the gift id, channel and count are sent.
     */
    fun sendGift(giftId: Int?, channelId: Long, count: Int, mac: String, imei: String, batch: Boolean) {
        if (batch) {
            entGiftService!!.requestGiftDetail(giftId, channelId, count,
                    loginService!!.uid, loginService!!.loginUserInfo.ticket, mac, imei)
        } else {
            entGiftService!!.requestGift(giftId, channelId, count)
        }


    }

    fun sendGiftNotice(channelId: Long, anchorNick: String, senderNick: String) {
        entBeanService!!.onGiftReceived(channelId, anchorNick, senderNick)
    }

    fun postEvent(event: BaseParam) {
        eventDispatcher!!.onEvent(event)
    }

    /**
     * Runs on the shared executor from SchedulerProvider, so the caller does not wait for the
     * visit to be recorded. A null channelInfo is passed through unchanged.
     */
    fun updateChannelLogo(channelInfo: TypeInfo.ChannelInfo?, currentChannelLogo: String) {
        SchedulerProvider.getInstance().executorService.execute {
            recentChannelConfig!!.recordChannelVisit(channelInfo, currentChannelLogo)
        }
    }

    /**
     * Returns null when either channelService or the user's info is missing, unlike firstMicNick,
     * which falls back to "".
     */
    fun getUserNick(uid: Long): String? {
        // A local copy lets Kotlin smart-cast the mutable inherited property after the null check.
        val channelService = channelService
        if (channelService != null) {
            val userInfo = channelService.getUserInfo(uid)
            if (userInfo != null) {
                return userInfo.nick
            }
        }
        return null
    }

    private fun initServices3() {
        // Each service is fetched by a numeric component id plus its interface class. loginService
        // is an inherited field that is also set here.
        entGiftService = ComMgrImpl.getInstance().getComponentById(101, PaidGiftManager::class.java)
        liveService = ComMgrImpl.getInstance().getComponentById(101, EntLiveRepository::class.java)
        loginService = ComMgrImpl.getInstance().getComponentById(2, LoginApi::class.java)
        followService = ComMgrImpl.getInstance().getComponentById(6, PersonalCallback::class.java)
        entBeanService = ComMgrImpl.getInstance().getComponentById(101, EntListener::class.java)
        eventDispatcher = ComMgrImpl.getInstance().getComponentById(3, EventListener::class.java)
        recentChannelConfig = ComMgrImpl.getInstance().getComponentById(7, ChannelRecentApi::class.java)


        // Each consumer copies its event into one LiveData field. The follow-list event first
        // rebuilds followedUids so that isFollowed is current when followListLiveData fires.
        subscriptions[0] = eventBus!!.subscribe(MyFollowEvent::class.java, Consumer { myFollowEvent -> updateFollowedUids(myFollowEvent.list); followListLiveData.value = true }, true)
        subscriptions[1] = eventBus!!.subscribe(GiftSendEvent::class.java, Consumer { giftSendEvent -> giftLiveData.value = giftSendEvent }, true)
        subscriptions[2] = eventBus!!.subscribe(ChannelUserMapMessage::class.java, Consumer { channelUserMapMessage -> channelInfoLiveData.value = channelUserMapMessage }, true)
        subscriptions[3] = eventBus!!.subscribe(ChannelUsersMessage::class.java, Consumer { channelUsersMessage -> channelLiveData.value = channelUsersMessage }, true)
        subscriptions[4] = eventBus!!.subscribe(ChannelBoolMessage::class.java, Consumer { userStatusMessage -> userLiveData2.value = userStatusMessage }, true)
        subscriptions[5] = eventBus!!.subscribe(GiftResultEvent::class.java, Consumer { giftResultEvent -> roomLiveData.value = giftResultEvent }, true)
        subscriptions[6] = eventBus!!.subscribe(CountersEvent::class.java, Consumer { bannerEvent -> bannerLiveData.value = bannerEvent }, true)
        subscriptions[7] = eventBus!!.subscribe(IdsEvent::class.java, Consumer { micStateEvent -> micLiveData2.value = micStateEvent }, true)
        // Removes the channel keyed by the event's uid from the personal-detail cache before
        // signalling, so isFavorite no longer matches that entry.
        subscriptions[8] = eventBus!!.subscribe(LoginUidEvent::class.java, Consumer { loginUidEvent -> followService!!.personalDetailCache.removeChannel(loginUidEvent.uid); giftSentLiveData.value = true }, true)
        // The event's content is ignored; it only triggers the shared giftSentLiveData signal.
        subscriptions[9] = eventBus!!.subscribe(ChannelInfoEvent::class.java, Consumer { giftSentLiveData.value = true }, true)
    }
}
