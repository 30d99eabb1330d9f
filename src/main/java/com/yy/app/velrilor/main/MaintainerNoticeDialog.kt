/*
 * A non-cancelable dialog that loads the notice page into a web view and asks the user to
 * acknowledge or agree, depending on the phase passed to show. show stores the URL and phase in
 * the arguments, and onCreate reads them back. onCreate also subscribes to DescriptionEvent and
 * MaintainerChangeEvent, either of which dismisses the dialog, and onViewCreated then loads the
 * page and wires the buttons. Agreeing sends the consent request and posts MaintainerChangeEvent,
 * while declining in phase 2 swaps this dialog for MaintainerDisagreeDialog.
 */
package com.yy.app.velrilor.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.yy.a.velrilor.web.CustomWebControl
import com.yy.a.velrilor.widget.dialog.BaseDialog
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.udbauth.AuthSDK
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class MaintainerNoticeDialog : BaseDialog() {

    /**
     * Filled from the arguments in onCreate, which runs before onViewCreated loads the page; it
     * stays empty if no arguments were set.
     */
    private var noticeUrl = ""
    // 1: notice only, 2: the user has to agree
    private var phase = 0
    /**
     * Created on the first agree click by getService and reused afterwards.
     */
    private var service: PrivacyAgreementApi? = null

    private var noticeSubscription: Disposable? = null
    private var changeSubscription: Disposable? = null

    override fun createContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.dialog_yz_maintainer_notice, container, false)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, noticeUrl stays empty and phase stays 0, which leaves both buttons as
        // the layout defines them.
        val arguments = arguments
        if (arguments != null) {
            noticeUrl = arguments.getString(KEY_NOTICE_URL, "")
            phase = arguments.getInt(KEY_PHASE, 0)
        }

        noticeSubscription = ComMgrImpl.getInstance().getComponentById(3, EventBus::class.java)
                .subscribe(DescriptionEvent::class.java, Consumer<DescriptionEvent> { dismissAllowingStateLoss() }, true)

        changeSubscription = ComMgrImpl.getInstance().getComponentById(3, EventBus::class.java)
                .subscribe(MaintainerChangeEvent::class.java, Consumer<MaintainerChangeEvent> { dismissAllowingStateLoss() }, true)
    }

    /**
     * Disposing here stops the event subscriptions from calling dismiss on a destroyed dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (noticeSubscription != null && !(noticeSubscription!!.isDisposed)) {
            noticeSubscription!!.dispose()
        }

        if (changeSubscription != null && !(changeSubscription!!.isDisposed)) {
            changeSubscription!!.dispose()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvButtonDisagree = view.findViewById<TextView>(R.id.tv_button_disagree_change_notice)!!
        val tvButtonAgree = view.findViewById<TextView>(R.id.tv_button_agree_change_notice)!!

        val webView = view.findViewById<CustomWebControl>(R.id.yz_maintainer_notice_web)!!
        webView.loadUrl(noticeUrl)

        // Phase 1 hides the disagree button and relabels agree as an acknowledgement, while phase
        // 2 shows both buttons. Any other phase keeps the layout's own visibility and texts.
        if (phase == 1) {
            tvButtonDisagree.visibility = View.GONE
            tvButtonAgree.text = "我知道了"
        } else if (phase == 2) {
            tvButtonDisagree.visibility = View.VISIBLE
            tvButtonAgree.text = "我同意"
        }

        // This button only has a visible effect in phase 2, since phase 1 hides it.
        tvButtonDisagree.setOnClickListener { handleConfirm() }
        tvButtonAgree.setOnClickListener { agreeMaintainerNotice() }
    }

    /**
     * Phase 1 just closes the dialog. Phase 2 first opens MaintainerDisagreeDialog while activity
     * is still attached, then closes this one. Other phases do nothing.
     */
    private fun handleConfirm() {
        if (phase == 1) {
            dismissAllowingStateLoss()
        } else if (phase == 2) {
            MaintainerDisagreeDialog.show(activity)
            dismissAllowingStateLoss()
        }
    }

    @SuppressLint("CheckResult")
    private fun agreeMaintainerNotice() {
        getService().postConsent("yuezhan", HiidoSDK.a().c(activity), AppInfoUtils.getChannel(activity), AuthSDK.d())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .subscribe(AgreeResultConsumer, AgreeErrorConsumer)

        // This is posted as soon as the request starts, not on success. The method never calls
        // dismiss, so closing relies on changeSubscription receiving this event, even if the
        // consent call later fails.
        ComMgrImpl.getInstance()
                .getComponentById(3, EventListener::class.java)
                .onEvent(MaintainerChangeEvent())
    }

    /**
     * Only logs the server reply.
     */
    private object AgreeResultConsumer : Consumer<BaseEntity> {
        @Throws(Exception::class)
        override fun accept(baseEntity: BaseEntity) {
            Logger.info(TAG, "agreeMaintainerNotice result = $baseEntity")
        }
    }

    /**
     * Logs the failure, with no retry and no message to the user.
     */
    private object AgreeErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            Logger.error(TAG, "agreeMaintainerNotice onError", throwable)
        }
    }

    /**
     * On the first call, builds the service from the app config's base URL and caches it.
     */
    private fun getService(): PrivacyAgreementApi {
        if (service == null) {
            val appConfig = ComMgrImpl.getInstance().getComponentById(0, IAppSrvCfg::class.java)
            service = HttpManager.createService(appConfig.getBaseUrl()).create(PrivacyAgreementApi::class.java)
        }
        return service!!
    }

    companion object {

        private const val TAG = "YZMaintainerNoticeDialog"

        private const val KEY_NOTICE_URL = "key_notice_url"
        private const val KEY_PHASE = "key_phase"
        private const val TAG_DIALOG = "YZMaintainerNoticeDialog"

        @JvmStatic
        fun show(activity: FragmentActivity, noticeUrl: String, phase: Int) {
            // An existing fragment tagged TAG_DIALOG suppresses a second copy.
            val maintainerNoticeDialog = activity.supportFragmentManager.findFragmentByTag(TAG_DIALOG)
            if (maintainerNoticeDialog == null) {
                val dialogBuilder = BaseDialog.Builder()
                // Fixed at 280 by 364 dp, unlike the content-sized MaintainerDisagreeDialog.
                // Cancel and outside-touch are off, so only the buttons or the subscribed events
                // close it.
                dialogBuilder.setWidth(ScreenUtils.dpToPx(activity, 280f))
                        .setHeight(ScreenUtils.dpToPx(activity, 364f))
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                val dialog = dialogBuilder.build(MaintainerNoticeDialog::class.java)

                val bundle = Bundle()
                // These are the keys that onCreate reads back.
                bundle.putString(KEY_NOTICE_URL, noticeUrl)
                bundle.putInt(KEY_PHASE, phase)
                dialog.arguments = bundle
                dialog.show(activity)
            }
        }
    }
}
