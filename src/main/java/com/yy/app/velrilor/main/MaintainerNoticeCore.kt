/*
 * Asks the server whether the user still has to see the maintainer change notice and, if so, shows
 * MaintainerNoticeDialog on the current activity. checkMaintainerNotice starts the request, and
 * the success consumer decides whether to show anything. The error consumer retries after a delay
 * for as long as the checking flag is set. Showing is put off through the main-thread handler when
 * no activity is tracked yet or the user is on the login screen.
 */
package com.yy.app.velrilor.main

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.duowan.mobile.YYApp
import com.yy.a.velrilor.app.SingletonProvider
import com.yy.core.velrilor.frameworks.utils.AppInfoUtils
import com.yy.a.velrilor.basesdk.api.IAppSrvCfg
import com.yy.a.velrilor.commgr.ComMgrImpl
import com.yy.a.velrilor.frameworks.http.HttpManager
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider
import com.yy.core.velrilor.frameworks.utils.Logger
import com.yy.a.velrilor.login.LoginActivity
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.udbauth.AuthSDK
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

private const val TAG = "YZMaintainerChangeNoticeCore"

/**
 * Checks whether the maintainer change notice has to be shown and shows it.
 */
object MaintainerNoticeCore {

    // if checking the maintainer changing notice now?
    private var checking = false

    // the retry count if the check fails.
    private var retryCount = 0;

    /**
     * Main-looper handler that runs the delayed retries and the deferred dialog attempts.
     */
    private val mainHandler = Handler(Looper.getMainLooper())


    /**
     * Built lazily in getService and kept for as long as this object lives.
     */
    private var cachedService: PrivacyAgreementApi? = null

    // Get the service instance.
    private fun getService(): PrivacyAgreementApi? {
        if (cachedService == null) {
            val appConfig = ComMgrImpl.getInstance().getComponentById(0, IAppSrvCfg::class.java)
            cachedService = HttpManager
                    .createService(appConfig.getBaseUrl())
                    .create(PrivacyAgreementApi::class.java)
        }
        return cachedService
    }

    @SuppressLint("CheckResult")
    fun checkMaintainerNotice() {
        checking = true
        retryCount = 0
        getService()!!.checkAgreement("yuezhan", HiidoSDK.a().c(YYApp.appContext), AppInfoUtils.getChannel(YYApp.appContext), AuthSDK.d())
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CheckResultConsumer, CheckErrorConsumer)
    }

    private object CheckResultConsumer : Consumer<CheckMaintainerNoticeResult> {
        @Throws(Exception::class)
        override fun accept(checkMaintainerNoticeResult: CheckMaintainerNoticeResult) {
            Logger.debug(TAG, "checkMaintainerNoticeResult = %s", checkMaintainerNoticeResult)
            checking = false
            // A null data block ends the check silently, with no dialog and no log.
            if (checkMaintainerNoticeResult.data != null) {
                // The dialog is shown only when the user has not agreed (agree 0) and a phase is
                // active (phase not 0). For example, agree 0 with phase 2 opens the dialog with
                // the disagree button.
                if (checkMaintainerNoticeResult.data.agree == 0 && checkMaintainerNoticeResult.data.phase != 0) {
                    showNoticeDialog(checkMaintainerNoticeResult.data.phase, checkMaintainerNoticeResult.data.url)
                } else {
                    Logger.info(TAG, "checkMaintainerNotice notice agreed or not start")
                }
            }
        }
    }

    private object CheckErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            Logger.error(TAG, "checkMaintainerNoticeResult onError", throwable)
            // A successful reply clears checking, so an error arriving after success schedules no
            // retry.
            if (checking) {
                retryCount++
                if (retryCount > 3) {
                    checking = false
                    return
                }
                mainHandler.postDelayed(RetryCheckTask, 1000)
            }
        }

        private object RetryCheckTask : Runnable {
            override fun run() {
                // checkMaintainerNotice zeroes retryCount, so the count is saved and put back. The
                // request's callbacks arrive later on the main thread, after the restore, so the
                // error consumer sees the true count.
                val count = retryCount
                checkMaintainerNotice()
                retryCount = count
            }
        }
    }

    private fun showNoticeDialog(phase: Int, url: String) {
        val activityTracker = SingletonProvider.getActivityTracker()
        val curActivity: Activity? = activityTracker.getCurrentActivity()
        // With no tracked activity, the attempt repeats every second until one appears.
        if (curActivity != null) {
            // A current activity that is not a FragmentActivity drops the notice without any
            // retry.
            if (curActivity is FragmentActivity) {
                if (curActivity is LoginActivity) {
                    // on the login page, show the notice after a delay
                    mainHandler.postDelayed(DelayedNoticeTask(phase, url), 2500L)
                } else {
                    MaintainerNoticeDialog.show(curActivity, url, phase)
                }
            }
        } else {
            mainHandler.postDelayed(PendingNoticeTask(phase, url), 1000L)
        }
    }

    /**
     * Holds the arguments of one deferred attempt and replays showNoticeDialog with them.
     */
    private class PendingNoticeTask(val phase: Int, val url: String) : Runnable {

        override fun run() {
            showNoticeDialog(phase, url)
        }
    }

    private class DelayedNoticeTask(val phase: Int, val url: String) : Runnable {

        override fun run() {
            showNoticeDialog(phase, url)
        }
    }
}
