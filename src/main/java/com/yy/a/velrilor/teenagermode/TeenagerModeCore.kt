/*
 * Tracks whether teenager mode is on by combining a per-user flag and a per-device flag, caching
 * both in TeenagerModePrefs and refreshing them from a network query. The login-result
 * subscription made in init drives loading: a successful login reads the cached flags and then
 * queries the server, while any other result clears only the user flag. The password calls wrap
 * the HTTP service in a cold Observable whose success path updates flags and prefs before
 * forwarding the result. Every change to the combined state passes through changeOpenState, which
 * posts a TeenagerModeState event only when the value flips. A separate pair of methods limits the
 * tips prompt to once per calendar day.
 */
package com.yy.a.velrilor.teenagermode

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import com.duowan.mobile.YYApp
import com.yy.a.velrilor.basesdk.channel.ChannelService
import com.yy.app.velrilor.basesdk.api.AppConfig
import com.yy.app.velrilor.basesdk.event.EventBus
import com.yy.app.velrilor.basesdk.event.EventListener
import com.yy.a.velrilor.basesdk.login.event.LoginResultEvent
import com.yy.a.velrilor.commgr.ComMgrImpl
import com.yy.a.velrilor.frameworks.http.HttpManager
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider
import com.yy.core.velrilor.frameworks.utils.Logger
import com.yy.core.velrilor.frameworks.utils.TimeUtils
import com.yy.a.velrilor.teenagermode.bean.BaseEntity
import com.yy.a.velrilor.teenagermode.bean.QueryTeenagerModeResult
import com.yy.a.velrilor.teenagermode.config.TeenagerModeState
import com.yy.velrilor.utils.ActivityNavigator
import com.yy.velrilor.utils.LoginGuard
import com.yy.a.velrilor.utils.dialog.CommonDialog
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.udbauth.AuthSDK
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

object TeenagerModeCore : TeenagerModeMarker {

    /**
     * Built lazily by getService on first use and reused for every later request.
     */
    private var service: TeenagerModeApi? = null

    // 用户id是否开启了青少年模式
    private var uidOpen = false
    // 设备是否开启了青少年模式
    private var deviceOpen = false
    // 是否开启了青少年模式
    private var open = false
    // 临时密码
    var tempPassword: String = ""

    /**
     * Runs once, on first access to the object, so login events are only observed after something
     * touches TeenagerModeCore.
     */
    init {
        ComMgrImpl.getInstance().getComponentById(3, EventBus::class.java)
            .subscribe(LoginResultEvent::class.java, Consumer<LoginResultEvent> { event ->
                Logger.info(
                    "TeenagerModeCore", "onLoginEvent result=${event.result}, type=${event.type}, "
                            + "errorCode=${event.errorCode}, description=${event.description}, loginUid=${event.loginUid}"
                )
                // Only type 0 together with result 0 counts as success; for example, result 0 with
                // type 1 still goes to refreshOpenState.
                if (event.type == 0 && event.result == 0) {
                    // 登录成功，加载状态
                    loadOpenState(event.loginUid)
                } else {
                    // 未登录成功，重置用户状态
                    refreshOpenState()
                }
            })
    }

    /**
     * 请求保存密码开启青少年模式
     */
    fun requestSavePassword(): Observable<BaseEntity> {
        // hdid and cookie are read when the method is called, not at subscription, so a later or
        // repeated subscription reuses these values.
        val hdid = HiidoSDK.a().c(YYApp.appContext)
        val cookie = AuthSDK.d()
        // Nothing is sent until the caller subscribes, and each subscription issues a new request;
        // the reply is observed on the main thread, so the flag and pref updates below run there.
        val observable = Observable.create<BaseEntity> { emitter ->
            val appId = "yuezhan"
            getService().setModeSwitchOn(appId, hdid, cookie, tempPassword)
                .subscribeOn(SchedulerProvider.getInstance().scheduledScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseEntity> { result ->
                    Logger.info("TeenagerModeCore", "savePasswordAndOpenTeenagerMode result = $result")
                    if (result.isSuccess) {
                        // 如果密码保存成功，标记开启青少年模式状态
                        val uid = LoginGuard.getLoginUid()
                        // With no logged-in user (uid 0), only the device flag and its pref are
                        // set.
                        if (uid != 0L) {
                            uidOpen = true
                            TeenagerModePrefs.getInstance()
                                .setBoolean("key_has_open_teenager_mode_$uid", true)
                        }
                        deviceOpen = true
                        TeenagerModePrefs.getInstance().setBoolean("key_device_has_open_teenager_mode", true)
                        changeOpenState(true)
                        // tempPassword is cleared only on success; after a failed request it is
                        // left in place for a retry.
                        tempPassword = ""
                        enableChannel()
                    }

                    // The state updates above have already happened even if the downstream was
                    // disposed; the guard only skips emitting.
                    if (!emitter.isDisposed) {
                        emitter.onNext(result)
                        emitter.onComplete()
                    }
                }, Consumer<Throwable> {
                    Logger.error("TeenagerModeCore", "savePasswordAndOpenTeenagerMode onError", it)
                    if (!emitter.isDisposed) {
                        emitter.onError(it)
                    }
                })
        }
        return observable
    }

    /**
     * 验证密码关闭青少年模式
     */
    fun verifyPassword(password: String): Observable<BaseEntity> {
        val hdid = HiidoSDK.a().c(YYApp.appContext)
        val cookie = AuthSDK.d()
        return Observable.create<BaseEntity> { emitter ->
            val appId = "yuezhan"
            // Same request pattern as requestSavePassword; on success both flags and both pref
            // keys are reset to off.
            getService().setModeSwitchOff(appId, hdid, cookie, password).subscribeOn(
                SchedulerProvider.getInstance().scheduledScheduler
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<BaseEntity> { result ->
                Logger.info("TeenagerModeCore", "verifyPasswordCloseTeenagerMode result = $result")
                if (result.isSuccess) {
                    // 密码验证通过，标记 关闭青少年模式状态
                    clearTeenagerModeState()
                }
                if (!emitter.isDisposed) {
                    emitter.onNext(result)
                    emitter.onComplete()
                }
            }, Consumer<Throwable> {
                Logger.error("TeenagerModeCore", "verifyPasswordCloseTeenagerMode onError", it)
                if (!emitter.isDisposed) {
                    emitter.onError(it)
                }
            })
        }
    }

    /**
     * 提示处于青少年模式，可选择退出青少年模式
     */
    fun showExitDialog(context: Context) {
        // Only the onOk2 button navigates. context is cast to Activity, so a non-Activity context
        // throws ClassCastException when that button is pressed.
        CommonDialog(context)
            .showOkCancelColorDialog(
                "您现在正处在青少年模式，该功能无法使用",
                "退出青少年模式", Color.parseColor("#8956BF"),
                "确认", Color.parseColor("#333333"), true, object : CommonDialog.OnOkCancelListener {
                    override fun onOk2() {
                        ActivityNavigator.openTeenagerModeClose(context as Activity)
                    }

                    override fun onCancel() {
                    }
                })
    }

    /**
     * The user pref key is written only when a uid is logged in; the device key is always written.
     */
    private fun clearTeenagerModeState() {
        uidOpen = false
        deviceOpen = false
        val uid = LoginGuard.getLoginUid()
        if (uid != 0L) {
            TeenagerModePrefs.getInstance()
                .setBoolean("key_has_open_teenager_mode_$uid", false)
        }
        TeenagerModePrefs.getInstance().setBoolean("key_device_has_open_teenager_mode", false)
        changeOpenState(false)
    }

    /**
     * Called after the mode is switched on; it calls setMuted(true) on the ChannelService
     * component.
     */
    private fun enableChannel() {
        ComMgrImpl.getInstance()
            .getComponentById(2, ChannelService::class.java)
            .setMuted(true)
    }

    /**
     * If the tips were never shown and the mode is off, this returns true. If they were last shown
     * yesterday and the mode is off, it returns true; if shown earlier today, it returns false.
     * Whenever the mode is open, it returns false.
     */
    fun needShowTeenagerModeTips(): Boolean {
        // 获取上次青少年模式提示框显示时间
        val lastShowTime =
            TeenagerModePrefs.getInstance().getLong("key_last_show_teenager_tips_time", 0L)
        Logger.info("TeenagerModeCore", "checkNeedShowTeenagerModeTips lastShowTime = $lastShowTime")
        return when {
            // 从来没有显示过提示框，且青少年模式未开启的情况下才显示
            lastShowTime == 0L -> {
                !open
            }
            else -> {
                // 获取当前时间
                val currentTime = System.currentTimeMillis()
                Logger.info("TeenagerModeCore", "checkNeedShowTeenagerModeTips currentTime = $currentTime")
                // 判断上次显示时间和当前时间是否在同一天，  如果同一天不能显示，否则显示
                // 同一天 或者 青少年模式已经开启  的情况下不显示
                !TimeUtils.isSameDay(lastShowTime, currentTime) && !open
            }
        }
    }

    /**
     * 标记青少年模式tips已显示
     */
    fun markTeenagerModeTipsShown() {
        // Stores the current time, which needShowTeenagerModeTips then compares by calendar day.
        TeenagerModePrefs.getInstance().setLong("key_last_show_teenager_tips_time", System.currentTimeMillis())
        Logger.info("TeenagerModeCore", "setShowTeenagerModeTipsTime")
    }

    /**
     * 是否开启了青少年模式
     */
    val isTeenagerModeOpen: Boolean
        get() = open

    /**
     * 加载青少年模式状态
     */
    fun loadOpenState(uid: Long) {
        // 读取缓存信息
        if (uid != 0L) {
            // With uid 0, uidOpen keeps whatever value it already held.
            uidOpen = TeenagerModePrefs.getInstance().getBoolean("key_has_open_teenager_mode_$uid", false)
        }
        deviceOpen = TeenagerModePrefs.getInstance().getBoolean("key_device_has_open_teenager_mode", false)
        // Cached state is applied right away, so isTeenagerModeOpen has a value before the network
        // reply, which may overwrite it.
        changeOpenState(uidOpen || deviceOpen)

        // 通过查询更新状态的最新信息
        queryOpenStateFromNet(uid)
    }

    private fun changeOpenState(newState: Boolean) {
        Logger.info("TeenagerModeCore", "changeTeenagerModeOpenState newState=$newState")
        // An event is posted only on a real change; for example, with open false, a call with
        // false posts nothing.
        if (newState != open) {
            // 状态变更，通知订阅者
            ComMgrImpl.getInstance().getComponentById(
                3,
                EventListener::class.java
            ).onEvent(TeenagerModeState(newState))
        }
        open = newState
    }

    /**
     * Uses the base URL from the AppConfig component.
     */
    private fun getService(): TeenagerModeApi {
        if (service == null) {
            service = HttpManager.createService(
                ComMgrImpl.getInstance()
                    .getComponentById(0, AppConfig::class.java)
                    .getBaseUrl()
            ).create(
                TeenagerModeApi::class.java
            )
        }
        return service!!
    }

    @SuppressLint("CheckResult")
    private fun queryOpenStateFromNet(uid: Long) {
        val appId = "yuezhan"
        val hdid = HiidoSDK.a().c(YYApp.appContext)
        // A logged-out caller (uid 0) sends an empty string for the user id.
        val uidStr = if (uid == 0L) "" else uid.toString()
        Logger.info("TeenagerModeCore", "queryTeenagerModeSwitchByNet loginUid=$uid, hdid=$hdid, uidParam=$uidStr")
        getService().queryModeSwitch(appId, hdid, uidStr).subscribeOn(
            SchedulerProvider.getInstance().scheduledScheduler
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<QueryTeenagerModeResult> { result ->
            Logger.info("TeenagerModeCore", "queryTeenagerModeSwitchByNet result = $result")
            // 更新设备状态
            deviceOpen = result.data?.hdidMode == 1   // 1-open
            // If result.data is null, both comparisons are false, so a missing body counts as off.
            // When logged out, uidOpen and its pref stay untouched.
            if (uid != 0L) {
                // 登录状态才更新用户青少年模式状态
                uidOpen = result.data?.uidMode == 1   // 1-open
                // 记录
                TeenagerModePrefs.getInstance()
                    .setBoolean("key_has_open_teenager_mode_$uid", uidOpen)
            }
            // 记录
            TeenagerModePrefs.getInstance().setBoolean("key_device_has_open_teenager_mode", deviceOpen)
            changeOpenState(uidOpen || deviceOpen)
        }, Consumer<Throwable> {
            // Errors are only logged, so the cached state applied in loadOpenState stays in
            // effect.
            Logger.error("TeenagerModeCore", "queryTeenagerModeSwitchByNet onError", it)
        })
    }

    /**
     * Clears only the in-memory user flag; the device flag and all prefs stay, so the mode remains
     * on if the device flag is set.
     */
    private fun refreshOpenState() {
        uidOpen = false
        changeOpenState(uidOpen || deviceOpen)
    }

}
