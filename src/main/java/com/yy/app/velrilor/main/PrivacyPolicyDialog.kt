/*
 * Shows the main privacy prompt. Agree stores a per-version agreement flag and a per-version read
 * flag, dismisses, calls onAgree and then sends a MaintainerNoticeEvent to an EventListener
 * component. Disagree stores only the read flag, dismisses and calls onDisagree. BackKeyFilter
 * swallows Back presses, so the buttons are the way out. The body text turns the two bracketed
 * titles into blue clickable spans that open web pages. The companion supplies page addresses that
 * depend on httpEnv, plus fixed asset addresses; PrivacyPolicyBeforeChannelDialog uses them too.
 */
package com.yy.app.velrilor.main

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yy.velrilor.R
import com.yy.a.velrilor.app.srvcfg.AppSrvCfg
import com.yy.app.velrilor.basesdk.event.EventListener
import com.yy.a.velrilor.commgr.ComMgrImpl
import com.yy.core.velrilor.frameworks.utils.VersionUtils
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs
import com.yy.velrilor.utils.ActivityNavigator
import com.yy.velrilor.utils.ResourceUtil
import com.yy.a.velrilor.widget.dialog.BaseDialog
import kotlin.jvm.JvmStatic

class PrivacyPolicyDialog : BaseDialog() {

    interface PrivacyCallback {
        fun onAgree()
        fun onDisagree()
    }

    private var listener: PrivacyCallback? = null

    fun setListener(listener: PrivacyCallback?) {
        this.listener = listener
    }

    fun getListener(): PrivacyCallback? {
        return listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Set on the Dialog itself, so Back is consumed before the dialog's default cancel
            // handling runs.
            setOnKeyListener(BackKeyFilter)
        }
    }

    override fun createContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.dialog_yz_privacy_policy, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_button_agree_privacy_policy)?.setOnClickListener {
            val prefs = AppPrefs.getInstance(activity)
            prefs.putBoolean2("YZ_PRIVACY_AGREE_KEY${VersionUtils.getLocalVersion(activity).toVersionString()}", true)
            // Both keys share the version suffix; the read flag is written on either choice,
            // marking the prompt as answered for this version.
            prefs.putBoolean2("yz_privacy_read_key${VersionUtils.getLocalVersion(activity).toVersionString()}", true)
            dismissAllowingStateLoss()
            listener?.onAgree()

            // Looks up the EventListener registered under id 3 and notifies it; this runs after
            // onAgree and only on agreement.
            ComMgrImpl.getInstance().getComponentById(3, EventListener::class.java).onEvent(MaintainerNoticeEvent())
        }
        view.findViewById<TextView>(R.id.tv_button_disagree_privacy_policy)!!.setOnClickListener {
            val prefs = AppPrefs.getInstance(activity)
            // Only the read flag is set, so the agreement key for this version stays unset.
            prefs.putBoolean2("yz_privacy_read_key${VersionUtils.getLocalVersion(activity).toVersionString()}", true)
            dismissAllowingStateLoss()
            listener?.onDisagree()
        }

        val content = ResourceUtil.getString3(R.string.yz_privacy_policy_content)
        val spannedContent = SpannableString(content)

        val privacyPolicySpan = ColorClickableSpan(Color.parseColor("#66ADFF"), object : ColorClickableSpan.ClickCallback {
            override fun onSpanClick() {
                openPrivacyPolicy()
            }

        })
        // The six-character range rule from PrivacyPolicyBeforeChannelDialog applies here too; the
        // title must be present in the content string.
        spannedContent.setSpan(
            privacyPolicySpan, content.indexOf("\u300a隐私政策\u300b"),
            content.indexOf("\u300a隐私政策\u300b") + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        val userAgreementSpan = ColorClickableSpan(Color.parseColor("#66ADFF"), object : ColorClickableSpan.ClickCallback {
            override fun onSpanClick() {
                openUserAgreement()
            }
        })
        spannedContent.setSpan(
            userAgreementSpan, content.indexOf("\u300a用户协议\u300b"),
            content.indexOf("\u300a用户协议\u300b") + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        view.findViewById<TextView>(R.id.tv_privacy_content)?.text = spannedContent
        // LinkMovementMethod routes touches on the spans to their click callbacks.
        view.findViewById<TextView>(R.id.tv_privacy_content)?.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun openPrivacyPolicy() {
        // Opens the fixed web.example address directly rather than calling getPrivacyPolicyUrl, so
        // httpEnv does not change it here.
        ActivityNavigator.openWebViewWithLocalUrl(activity, "https://web.example/pk_admin/privacy.html", true, "file:///android_asset/privacy/privacy_policy.html")
    }

    private fun openUserAgreement() {
        ActivityNavigator.openWebViewWithLocalUrl(activity, "https://web.example/pk_admin/user.html", true, "file:///android_asset/privacy/user_agreement.html")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * JvmStatic lets Java callers use these as static methods; httpEnv 0 picks the web.example
     * host and any other value picks the webtest.example host.
     */
    companion object {
        @JvmStatic
        fun getPrivacyPolicyUrl(): String =
            if (AppSrvCfg.INSTANCE.httpEnv == 0) "https://web.example/pk_admin/privacy.html" else "https://webtest.example/pk_admin/privacy.html"

        @JvmStatic
        fun getPrivacyPolicyAssetUrl(): String =
            "file:///android_asset/privacy/privacy_policy.html"

        @JvmStatic
        fun getUserAgreementUrl(): String =
            if (AppSrvCfg.INSTANCE.httpEnv == 0) "https://web.example/pk_admin/user.html" else "https://webtest.example/pk_admin/user.html"

        @JvmStatic
        fun getUserAgreementAssetUrl(): String =
            "file:///android_asset/privacy/user_agreement.html"
    }
}
