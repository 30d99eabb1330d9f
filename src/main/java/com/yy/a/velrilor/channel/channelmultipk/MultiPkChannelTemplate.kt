/*
 * Channel template that, on load, enables low-latency audience playback, sets the engine app ids
 * and installs MultiPkChannelFragment as the channel UI. It then runs the same path as a
 * sub-channel change. Each change re-fetches the login component and schedules a main-thread task
 * two seconds later. That task reads the user id and ticket, notifies the PK event listener, and
 * drives the PK service through anchor info, banner, activity tip, stop and leave room.
 * limitSendPkTask gates one status call with a per-uid stored timestamp.
 */
package com.yy.a.velrilor.channel.channelmultipk

import android.content.Context
import androidx.annotation.Keep
import com.yy.a.velrilor.basesdk.channel.TypeInfo
import com.yy.a.velrilor.basesdk.login.LoginApi
import com.yy.a.velrilor.basesdk.pk.PkActivityCallback
import com.yy.a.velrilor.basesdk.pk.PkEventListener
import com.yy.a.velrilor.basesdk.pk.PkService
import com.yy.a.velrilor.basesdk.pk.channelshow.ChannelShowService
import com.yy.a.velrilor.channel.channelbase.ChannelTemplateBase
import com.yy.a.velrilor.channel.channelbase.IChannelPtr
import com.yy.a.velrilor.commgr.ComMgrImpl
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider
import com.yy.appmodel.sdk.util.PreferenceStore
import com.yy.velrilor.utils.FlagProvider
import com.yy.core.velrilor.frameworks.utils.NumberUtils
import com.yy.velrilor.utils.TimeUtil
import com.yy.yylivekit.audience.AudienceManager
import com.yy.yylivekit.YLKEngine

@Keep
class MultiPkChannelTemplate(info: TypeInfo.ChannelInfo) : ChannelTemplateBase(info) {

    /**
     * Re-fetched on every sub-channel change. When the lookup yields null, the delayed task still
     * runs, using the default uid and nick.
     */
    private var iLogin: LoginApi? = null

    override fun onLoadTemplate(channelPtr: IChannelPtr) {
        super.onLoadTemplate(channelPtr)
        AudienceManager.getInstance().enableLowLatency(true)
        YLKEngine.setAppIds(FlagProvider.getFlagValue(), 33554465)
        channelPtr.setTemplate(MultiPkChannelFragment.createFragment())
        // Calls the sub-channel path so the initial load also schedules the delayed join task.
        onSubChannelChange(channelPtr)
    }

    override fun onSubChannelChange(channelPtr: IChannelPtr) {
        iLogin = ComMgrImpl.getInstance().getComponentById(2, LoginApi::class.java)
        val context = channelPtr.currentActivity
        doJoinChannelDelayTask(context)
    }

    // Sets up the PK services two seconds later, unless a login component reports not logged in
    private fun doJoinChannelDelayTask(context: Context) {
        if (iLogin != null && !iLogin!!.isLoggedIn) {
            return
        }
        SchedulerProvider.getInstance().getMainExecutor().postDelayed(Runnable {
            val loginUserInfo = iLogin?.loginUserInfo
            // Defaults used when there is no login component or no login user info.
            var uid = 0L
            var nick = ""
            if (loginUserInfo != null) {
                uid = NumberUtils.parseLongOrZero(loginUserInfo.uid)
                nick = loginUserInfo.ticket
            }
            val service = ComMgrImpl.getInstance().getComponentById(100, PkService::class.java)
            val simpleListener = ComMgrImpl.getInstance().getComponentById(100, PkEventListener::class.java)
            // The listener steps and the service steps are independent; each runs only if its own
            // component lookup succeeded.
            if (simpleListener != null) {
                simpleListener.onPkMessage(uid, 0, nick)
                limitSendPkTask(context, uid, simpleListener)
            }
            if (service != null) {
                service.requestAnchorInfo(uid)
                // The sub-components returned by getComponent are used without null checks.
                service.getComponent(ChannelShowService::class.java).showBanner(nick, 1)
                service.getComponent(PkActivityCallback::class.java).onActivityTip(1, "")
                service.onStop()
                service.onLeaveRoom()
            }
        }, 2000L)
    }

    private fun limitSendPkTask(context: Context, uid: Long, listener: PkEventListener?) {
        // The preference file is named after this class, and the key includes the uid, so each
        // user's last send time is tracked separately.
        val sp = PreferenceStore(context, javaClass.simpleName)
        // -1 is returned when nothing has been stored yet for this uid.
        val sendPkTask = sp.getLong("sendPkTask$uid", -1L)
        // The status is sent, and the current time stored, only when TimeUtil treats the stored
        // time as before today. A second call on the same day therefore skips it.
        if (TimeUtil.isBeforeToday(sendPkTask)) {
            listener!!.onPkStatus(1)
            sp.putLong("sendPkTask$uid", System.currentTimeMillis())
        }
    }
}
