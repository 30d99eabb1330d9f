/*
 * Hosts the teenager-mode management screens in one fragment container and decides what back
 * navigation does. onCreate reads the close-mode extra, makes the status bar transparent with dark
 * icons, sets the layout and calls setupActionBar, which wires the back button and adds the first
 * fragments. The back button and onBackPressed either pop the fragment back stack or call
 * canLockScreen, which leaves the activity. When closeMode is 1, the password check is shown first
 * and any back action leaves at once.
 */
package com.yy.a.velrilor.teenagermode

import android.os.Build
import android.os.Bundle
import android.view.View
import com.yy.velrilor.R
import com.yy.a.velrilor.base.BaseFragmentActivity
import com.yy.a.velrilor.base.BaseViewModel
import com.yy.app.velrilor.basesdk.event.EventBus
import com.yy.a.velrilor.commgr.ComMgrImpl
import com.yy.velrilor.utils.ActivityNavigator
import com.yy.velrilor.utils.KeyboardUtils
import com.yy.velrilor.utils.StatusBarUtils
import io.reactivex.disposables.Disposable

class YZTeenagerModeManagerActivity : BaseFragmentActivity<BaseViewModel>() {

    private val disposables = arrayOf<Disposable?>(null)
    /**
     * Stays -1 when the intent has no extra; only the value 1 changes behaviour.
     */
    private var closeMode: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent?.apply {
            closeMode = getIntExtra("key_is_goto_close_mode", -1)
        }

        StatusBarUtils.setTransparent(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dark status bar icons need API 23, and this assignment replaces any other system UI
            // flags set on the decor view.
            hostActivity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        setContentView(R.layout.activity_yz_teenager_mode_manager)
        setupActionBar()
        ComMgrImpl.getInstance().apply {
            val eventBus = getComponentById(3, EventBus::class.java)
        }
    }

    override fun onDestroy() {
        ComMgrImpl.getInstance().getComponentById(3, EventBus::class.java).unsubscribe(disposables)
        super.onDestroy()
    }

    private fun setupActionBar() {
        findViewById<View>(R.id.v_back_button)?.setOnClickListener {
            KeyboardUtils.hideKeyboard(this@YZTeenagerModeManagerActivity)
            if (closeMode == 1) {
                canLockScreen()
                return@setOnClickListener
            }
            // While state is saved, the back stack is left alone and the screen closes. Otherwise
            // a pop is tried, and the screen closes only when nothing was popped.
            if (supportFragmentManager.isStateSaved && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                // 状态已保存时不能再操作回退栈，否则抛出 IllegalStateException
                canLockScreen()
            } else if(!supportFragmentManager.isStateSaved) {
                if (!supportFragmentManager.popBackStackImmediate()) {
                    canLockScreen()
                }
            } else {
                canLockScreen()
            }

        }
        // Fragments restored after recreation are already in the container.
        if (supportFragmentManager.findFragmentById(R.id.fl_teenager_manager_container) != null) {
            // Returning here also skips adding the verify fragment again.
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fl_teenager_manager_container, TeenagerModeManagerFragment.newInstance(), "TeenagerModeManagerMainFragment")
        transaction.commit()

        // 进入的时候就需要验证密码
        if (closeMode == 1) {

            val transaction2 = supportFragmentManager.beginTransaction()
            val fragmentname = TeenagerModePasswordMode.VERIFY_PASSWORD.name
            // Replaces the main fragment committed just above. Because the replace is on the back
            // stack, popping it would bring the main fragment back.
            transaction2.replace(R.id.fl_teenager_manager_container, TeenagerModePasswordManagerFragment.create(TeenagerModePasswordMode.VERIFY_PASSWORD), fragmentname)
            transaction2.addToBackStack(fragmentname)
            transaction2.commit()
        }
    }

    override fun onBackPressed() {
        if (closeMode == 1) {
            canLockScreen()
            return
        }

        // Unlike the back button, this case does nothing, so the press is ignored on API 25 and
        // below while state is saved.
        if (supportFragmentManager.isStateSaved && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            // 状态已保存时不能再操作回退栈，否则抛出 IllegalStateException

        } else {
            if (!supportFragmentManager.isStateSaved && supportFragmentManager.popBackStackImmediate()) {
                return
            } else {
                canLockScreen()
            }
        }
    }

    /**
     * Opens the first main tab only while teenager mode is on, then finishes in every case.
     */
    private fun canLockScreen() {
        if (TeenagerModeCore.isTeenagerModeOpen) {
            ActivityNavigator.openMainPageTabFlags(this, 0)
        }
        finish()
    }

    companion object
}
