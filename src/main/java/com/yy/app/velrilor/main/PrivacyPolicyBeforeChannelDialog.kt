/*
 * Shows a privacy prompt. Agree stores a per-version agreement flag in AppPrefs, dismisses the
 * dialog and calls the listener's onAgree; Disagree only dismisses and calls onDisagree. The body
 * text is a string resource in which the two bracketed document titles become blue clickable
 * spans. Tapping a span opens the matching web page through ActivityNavigator, using addresses
 * from PrivacyPolicyDialog's companion. Unlike PrivacyPolicyDialog, it installs no key listener.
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
import com.yy.core.velrilor.frameworks.utils.VersionUtils
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs
import com.yy.velrilor.utils.ActivityNavigator
import com.yy.velrilor.utils.ResourceUtil
import com.yy.a.velrilor.widget.dialog.BaseDialog

class PrivacyPolicyBeforeChannelDialog : BaseDialog() {

    interface PrivacyCallback {
        fun onAgree()
        fun onDisagree()
    }

    /**
     * Read when a button is tapped, not when the view is built, so it may be set any time before
     * the click; null skips the callback.
     */
    private var listener: PrivacyCallback? = null

    fun setListener(listener: PrivacyCallback?) {
        this.listener = listener
    }

    fun getListener(): PrivacyCallback? {
        return listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun createContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.dialog_yz_privacy_policy_before_channel, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_button_agree_privacy_policy)?.setOnClickListener {
            val prefs = AppPrefs.getInstance(activity)
            // The key ends with the local version string, so each app version gets its own flag
            // and an agreement stored under an earlier version is not found under a new key.
            prefs.putBoolean2("YZ_PRIVACY_AGREE_KEY${VersionUtils.getLocalVersion(activity).toVersionString()}", true)
            // Dismisses before notifying; the state-loss variant avoids the exception a plain
            // dismiss raises once state has been saved.
            dismissAllowingStateLoss()
            listener?.onAgree()
        }
        // Unlike the Agree lookup, !! turns a missing Disagree view into a crash; this path writes
        // no preference.
        view.findViewById<TextView>(R.id.tv_button_disagree_privacy_policy)!!.setOnClickListener {
            dismissAllowingStateLoss()
            listener?.onDisagree()
        }

        val content = ResourceUtil.getString3(R.string.yz_privacy_policy_before_channel_content)
        val spannedContent = SpannableString(content)

        val userAgreementSpan = ColorClickableSpan(Color.parseColor("#66ADFF"), object : ColorClickableSpan.ClickCallback {
            override fun onSpanClick() {
                openUserAgreement()
            }

        })
        // The span covers six characters, the two brackets plus the four-character title; the
        // content must contain the title, since indexOf otherwise yields -1 and setSpan rejects
        // the negative start.
        spannedContent.setSpan(
            userAgreementSpan, content.indexOf("\u300a用户协议\u300b"),
            content.indexOf("\u300a用户协议\u300b") + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        val privacyPolicy = ColorClickableSpan(Color.parseColor("#66ADFF"), object : ColorClickableSpan.ClickCallback {
            override fun onSpanClick() {
                openPrivacyPolicy()
            }
        })
        spannedContent.setSpan(
            privacyPolicy, content.indexOf("\u300a隐私政策\u300b"),
            content.indexOf("\u300a隐私政策\u300b") + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        view.findViewById<TextView>(R.id.tv_privacy_content)?.text = spannedContent
        view.findViewById<TextView>(R.id.tv_privacy_content)?.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun openPrivacyPolicy() {
        ActivityNavigator.openWebViewWithLocalUrl(activity, PrivacyPolicyDialog.getPrivacyPolicyUrl(), true, PrivacyPolicyDialog.getPrivacyPolicyAssetUrl())
    }

    private fun openUserAgreement() {
        ActivityNavigator.openWebViewWithLocalUrl(activity, PrivacyPolicyDialog.getUserAgreementUrl(), true, PrivacyPolicyDialog.getUserAgreementAssetUrl())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
