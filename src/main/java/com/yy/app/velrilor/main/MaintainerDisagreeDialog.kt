/*
 * Shown after the user declines the notice, this non-cancelable dialog offers two ways out: a
 * button that opens a web page through ActivityNavigator, and a button that agrees after all.
 * Agreeing sends the consent request in the background and at once posts MaintainerChangeEvent.
 * From onCreate until onDestroy the dialog is subscribed to that event and to DescriptionEvent,
 * and it dismisses itself when either arrives. The consent service is built on first use and kept
 * for the dialog's lifetime.
 */
package com.yy.app.velrilor.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.yy.velrilor.R
import com.yy.core.velrilor.frameworks.utils.AppInfoUtils
import com.yy.a.velrilor.basesdk.api.IAppSrvCfg
import com.yy.app.velrilor.basesdk.event.EventBus
import com.yy.app.velrilor.basesdk.event.EventListener
import com.yy.a.velrilor.basesdk.login.event.DescriptionEvent
import com.yy.a.velrilor.commgr.ComMgrImpl
import com.yy.a.velrilor.frameworks.http.HttpManager
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider
import com.yy.core.velrilor.frameworks.utils.Logger
import com.yy.core.velrilor.frameworks.utils.ScreenUtils
import com.yy.a.velrilor.teenagermode.bean.BaseEntity
import com.yy.velrilor.utils.ActivityNavigator
import com.yy.a.velrilor.widget.dialog.BaseDialog
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.udbauth.AuthSDK
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class MaintainerDisagreeDialog : BaseDialog() {

    /**
     * Created by getService on the first agree click and reused for later clicks.
     */
    private var service: PrivacyAgreementApi? = null

    /**
     * Both handles are set in onCreate and disposed in onDestroy, so a destroyed dialog no longer
     * receives dismiss calls.
     */
    private var noticeSubscription: Disposable? = null
    private var changeSubscription: Disposable? = null

    override fun createContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.dialog_maintainer_notice_disagree, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! makes a layout without these ids fail here with a NullPointerException rather
        // than later at click time.
        val tvToKefu = view.findViewById<TextView>(R.id.tv_button_to_kefu)!!
        val tvAgree = view.findViewById<TextView>(R.id.tv_button_agree_maintainer_change)!!

        tvToKefu.setOnClickListener {
            ActivityNavigator.openWebViewWithMaintainerDialog(activity, KEFU_URL, "客服中心", false)
        }
        tvAgree.setOnClickListener { agreeMaintainerNotice() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        noticeSubscription = ComMgrImpl.getInstance().getComponentById(3, EventBus::class.java)
                .subscribe(DescriptionEvent::class.java, Consumer<DescriptionEvent> { dismissAllowingStateLoss() }, true)

        changeSubscription = ComMgrImpl.getInstance().getComponentById(3, EventBus::class.java)
                .subscribe(MaintainerChangeEvent::class.java, Consumer<MaintainerChangeEvent> { dismissAllowingStateLoss() }, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (noticeSubscription != null && !(noticeSubscription!!.isDisposed)) {
            noticeSubscription!!.dispose()
        }

        if (changeSubscription != null && !(changeSubscription!!.isDisposed)) {
            changeSubscription!!.dispose()
        }
    }

    /**
     * The returned Disposable is not kept; the request runs to completion on its own and only its
     * outcome is logged.
     */
    @SuppressLint("CheckResult")
    private fun agreeMaintainerNotice() {
        getService().postConsent("yuezhan", HiidoSDK.a().c(activity), AppInfoUtils.getChannel(activity), AuthSDK.d())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .subscribe(DisagreeResultConsumer, DisagreeErrorConsumer)

        // This is posted as soon as the request starts, not after it succeeds. The method never
        // calls dismiss itself, so closing relies on changeSubscription receiving this event,
        // whether or not the consent call later fails.
        ComMgrImpl.getInstance()
                .getComponentById(3, EventListener::class.java)
                .onEvent(MaintainerChangeEvent())
    }

    /**
     * Only logs the server reply; nothing in the UI depends on it.
     */
    private object DisagreeResultConsumer : Consumer<BaseEntity> {
        @Throws(Exception::class)
        override fun accept(baseEntity: BaseEntity) {
            Logger.info(TAG, "agreeMaintainerNotice result = $baseEntity")
        }
    }

    /**
     * Logs the failure without retrying or telling the user.
     */
    private object DisagreeErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            Logger.error(TAG, "agreeMaintainerNotice onError", throwable)
        }
    }

    /**
     * On the first call, builds the service against the base URL from the app config component;
     * later calls return the cached instance.
     */
    private fun getService(): PrivacyAgreementApi {
        if (service == null) {
            val appConfig = ComMgrImpl.getInstance().getComponentById(0, IAppSrvCfg::class.java)
            service = HttpManager.createService(appConfig.getBaseUrl()).create(PrivacyAgreementApi::class.java)
        }
        return service!!
    }

    /**
     * Because the companion is named, show can also be reached as
     * MaintainerDisagreeDialog.Launcher.show.
     */
    companion object Launcher {
        private const val TAG = "YZMaintainerNoticeDisagreeDialog"

        private const val TAG_DIALOG = "YZMaintainerNoticeDisagreeDialog"
        private const val KEFU_URL = "https://login.example/lgn/jump/authentication.do?action=authenticate&appid=YOUR_APP_ID&busiId=&direct=&busiUrl=https://support.example&\${ticket}"

        fun show(activity: FragmentActivity?) {
            // If a fragment with TAG_DIALOG is already attached, nothing is shown, so repeated
            // calls don't stack copies.
            val maintainerDisagreeDialog = activity?.supportFragmentManager?.findFragmentByTag(TAG_DIALOG)
            if (maintainerDisagreeDialog == null) {
                val dialogBuilder = BaseDialog.Builder()
                // The dialog is 280 dp wide and sized by its content in height. Cancel and
                // outside-touch are off, so only the buttons or the subscribed events close it.
                dialogBuilder.setWidth(ScreenUtils.dpToPx(activity, 280f))
                        .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                val dialog = dialogBuilder.build(MaintainerDisagreeDialog::class.java)

                // The bundle is empty because this dialog reads no arguments.
                val bundle = Bundle()
                dialog.arguments = bundle
                dialog.show(activity)
            }
        }
    }
}
