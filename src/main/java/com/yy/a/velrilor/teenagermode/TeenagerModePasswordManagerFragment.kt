/*
 * Runs the teenager-mode password screen in one of three modes, chosen from the ordinal that
 * create() stores in the arguments. In first-set mode a completed entry is kept in
 * TeenagerModeCore.tempPassword, and a new confirm-mode instance then replaces this one and joins
 * the back stack. In confirm mode a matching entry triggers the save request, while a mismatch
 * clears the field. In verify mode the entry is sent for checking, and the activity finishes on
 * success. Both network calls subscribe on the scheduled scheduler, deliver on the main thread and
 * are registered through addDisposable.
 */
package com.yy.a.velrilor.teenagermode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.yy.velrilor.R
import com.yy.a.velrilor.base.BaseFragment
import com.yy.a.velrilor.base.BaseViewModel2
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider
import com.yy.core.velrilor.frameworks.utils.Logger
import com.yy.velrilor.utils.ActivityNavigator
import com.yy.velrilor.utils.KeyboardUtils
import com.yy.velrilor.utils.LoginGuard
import com.yy.velrilor.utils.ToastUtil
import com.yy.a.velrilor.widget.SeparatedEditText
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.udbauth.AuthSDK
import io.reactivex.android.schedulers.AndroidSchedulers

class TeenagerModePasswordManagerFragment : BaseFragment<BaseViewModel2>() {

    /**
     * onCreate overwrites this only for ordinals 0, 1 and 2, so missing arguments or any other
     * value keep first-set mode.
     */
    private var passwordMode = TeenagerModePasswordMode.FIRST_SET_PASSWORD

    /**
     * Only onTextCompleted acts; onTextChanged just logs, so nothing happens until the
     * SeparatedEditText reports a full entry.
     */
    private var passwordListener = object : SeparatedEditText.TextChangedListener {
        override fun onTextCompleted(sequence: CharSequence?) {
            Logger.debug("TeenagerModePasswordManagerFragment", "on password text completed")
            when (passwordMode) {
                TeenagerModePasswordMode.FIRST_SET_PASSWORD -> {
                    // The first entry goes into shared state on TeenagerModeCore because the
                    // confirm page is a separate fragment instance that must compare against it.
                    TeenagerModeCore.tempPassword = sequence.toString()
                    view?.findViewById<SeparatedEditText?>(R.id.et_teenager_password)?.clear()
                    showConfirmPage()
                }
                TeenagerModePasswordMode.CONFIRM_PASSWORD -> {
                    // Compares the whole entry as a string; e.g. a first entry of 1234 and a
                    // second of 1243 clears the field and stays on the confirm page for another
                    // try.
                    if (sequence.toString() == TeenagerModeCore.tempPassword) {
                        openTeenagerMode()
                    } else {
                        view?.findViewById<SeparatedEditText?>(R.id.et_teenager_password)?.clear()
                        ToastUtil.showShortToast(context, "与第一次输入的密码不一致")
                    }
                }
                TeenagerModePasswordMode.VERIFY_PASSWORD -> {
                    verifyPasswordAndClose(sequence.toString())
                }
                else -> {}
            }
        }

        override fun onTextChanged(sequence: CharSequence?) {
            Logger.debug("TeenagerModePasswordManagerFragment", "on password test change")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The mode arrives as the ordinal written by create()
        arguments?.let { it ->
            when (it.getInt("key_password_manager_mode", 0)) {
                // These numbers depend on the order of the TeenagerModePasswordMode constants,
                // because create() writes mode.ordinal.
                0 -> passwordMode = TeenagerModePasswordMode.FIRST_SET_PASSWORD
                1 -> passwordMode = TeenagerModePasswordMode.CONFIRM_PASSWORD
                2 -> passwordMode = TeenagerModePasswordMode.VERIFY_PASSWORD
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_teenager_mode_password_manager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTitles()
    }

    /**
     * Must run after the view exists because it calls requireView(). The forgot-password link is
     * made visible only in verify mode, but its click listener and the password listener are
     * attached in every mode.
     */
    private fun updateTitles() {
        when (passwordMode) {
            TeenagerModePasswordMode.FIRST_SET_PASSWORD -> {
                requireView().findViewById<TextView?>(R.id.tv_password_manager_title)?.text = "设置密码"
                requireView().findViewById<TextView?>(R.id.tv_password_manager_tips)?.text = "启动青少年模式需要先设置四位独立密码"
            }
            TeenagerModePasswordMode.CONFIRM_PASSWORD -> {
                requireView().findViewById<TextView?>(R.id.tv_password_manager_title)?.text = "确认密码"
                requireView().findViewById<TextView?>(R.id.tv_password_manager_tips)?.text = "请再次输入密码"
            }
            TeenagerModePasswordMode.VERIFY_PASSWORD -> {
                requireView().findViewById<TextView?>(R.id.tv_password_manager_title)?.text = "关闭青少年模式"
                requireView().findViewById<TextView?>(R.id.tv_password_manager_tips)?.text = "请输入设置好的青年模式密码"
                requireView().findViewById<TextView?>(R.id.tv_forgot_password_button)?.visibility = View.VISIBLE
            }
            else -> {}
        }
        requireView().findViewById<TextView?>(R.id.tv_forgot_password_button)?.setOnClickListener { showFeedback() }
        requireView().findViewById<SeparatedEditText?>(R.id.et_teenager_password)?.setTextChangedListener(passwordListener)
    }

    private fun showConfirmPage() {
        // Replaces this fragment in the shared container through the activity's manager, so
        // pressing back returns to the first-set page.
        activity?.apply {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_teenager_manager_container, create(TeenagerModePasswordMode.CONFIRM_PASSWORD), TeenagerModePasswordMode.CONFIRM_PASSWORD.name)
                    .addToBackStack(TeenagerModePasswordMode.CONFIRM_PASSWORD.name).commit()
        }
    }

    private fun verifyPasswordAndClose(password: String) {
        // A non-success result clears the field and shows its msg; an error only shows a toast and
        // leaves the entry in the field.
        addDisposable(TeenagerModeCore.verifyPassword(password).subscribeOn(SchedulerProvider.getInstance().scheduledScheduler)
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    Logger.info("TeenagerModePasswordManagerFragment", "savePasswordAndOpenTeenagerMode result=$it")
                    if (it.isSuccess()) {
                        KeyboardUtils.hideKeyboard(activity, view?.findViewById<SeparatedEditText>(R.id.et_teenager_password))
                        ToastUtil.showShortToast(context, "密码正确，已关闭青少年模式")
                        // Finishing the host activity is the only exit from verify mode, and the
                        // back stack is not popped.
                        activity?.finish()
                    } else {
                        view?.findViewById<SeparatedEditText?>(R.id.et_teenager_password)?.clear()
                        ToastUtil.showShortToast(context, it.msg)
                    }
                }, {
                    Logger.error("TeenagerModePasswordManagerFragment", "verifyPasswordCloseTeenagerMode onError", it)
                    ToastUtil.showShortToast(context, "服务器异常，关闭青少年模式失败")
                }))
    }

    /**
     * The save request takes no argument, so it relies on tempPassword from first-set mode; the
     * keyboard is hidden before the call, whatever the outcome.
     */
    private fun openTeenagerMode() {
        KeyboardUtils.hideKeyboard(activity, view?.findViewById<SeparatedEditText>(R.id.et_teenager_password))
        addDisposable(TeenagerModeCore.requestSavePassword().subscribeOn(SchedulerProvider.getInstance().scheduledScheduler).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.info("TeenagerModePasswordManagerFragment", "savePasswordAndOpenTeenagerMode result=$it")
                    if (it.isSuccess()) {
                        ToastUtil.showShortToast(context, "密码正确，已开启青少年模式")
                        // Popping with a null name and POP_BACK_STACK_INCLUSIVE clears the
                        // activity manager's whole back stack, which removes the confirm page
                        // along with any earlier entries.
                        activity?.supportFragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    } else {
                        ToastUtil.showShortToast(context, it.msg)
                    }
                }, {
                    Logger.error("TeenagerModePasswordManagerFragment", "savePasswordAndOpenTeenagerMode onError", it)
                    ToastUtil.showShortToast(context, "服务器异常，开启青少年模式失败")
                }))
    }

    private fun showFeedback() {
        openKefuFeedback()
    }

    /**
     * Appends query parameters in a fixed order: the blocked-state values only when
     * LoginGuard.isBlocked() is true, then hdid, then the current time in milliseconds.
     */
    private fun openKefuFeedback() {
        var feedbackUrl = "https://helpdesk.example/app/im.html?ft=app&appid=YOUR_APP_ID&mid=60"
        if (LoginGuard.isBlocked()) {
            val blockedDuration = LoginGuard.getBlockedDuration()
            feedbackUrl = "$feedbackUrl&uid=$blockedDuration&ticket=${AuthSDK.d()}"
        }
        feedbackUrl += "&hdid=${HiidoSDK.a().c(context)}"
        // Read at click time, so each opening produces a different query.
        val systime = System.currentTimeMillis()
        feedbackUrl += "&systime=$systime"
        Logger.debug("TeenagerModePasswordManagerFragment", "toKefuFeedBackPage")
        ActivityNavigator.openWebView(activity, feedbackUrl)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        @JvmStatic
        fun create(mode: TeenagerModePasswordMode): TeenagerModePasswordManagerFragment {
            val fragment = TeenagerModePasswordManagerFragment()
            val argument = Bundle().apply { putInt("key_password_manager_mode", mode.ordinal) }
            fragment.arguments = argument
            return fragment
        }
    }
}
