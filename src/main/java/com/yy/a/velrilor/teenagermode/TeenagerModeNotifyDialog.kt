/*
 * Shows a fixed-size, cancelable notice dialog about teenager mode and sends the user on from it.
 * The companion's show and showWithIds both build the dialog at 280 by 364 dp through
 * BaseDialog.Builder, but only showWithIds writes sid, ssid and anchorUid into the arguments.
 * onViewCreated reads those arguments back into fields before it wires the three buttons. Creating
 * the view marks the tips as shown, and each onStart posts a TeenagerModeSettings event to the
 * component looked up with id 3.
 */
package com.yy.a.velrilor.teenagermode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.yy.velrilor.R
import com.yy.app.velrilor.basesdk.event.EventListener
import com.yy.a.velrilor.commgr.ComMgrImpl
import com.yy.core.velrilor.frameworks.utils.ScreenUtils
import com.yy.a.velrilor.teenagermode.config.TeenagerModeSettings
import com.yy.velrilor.utils.ActivityNavigator
import com.yy.a.velrilor.widget.dialog.BaseDialog

class TeenagerModeNotifyDialog : BaseDialog() {

    /**
     * Stays 0 unless arguments supply it, and the confirm button navigates only when it is
     * positive, so a dialog opened with show() just closes.
     */
    private var sid: Long = 0

    private var ssid: Long = 0

    private var anchorUid: Long = 0

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_yz_teenager_mode_notify, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null bundle (as from show()) or a missing key leaves all three ids at 0.
        arguments?.run {
            sid = getLong("key_sid", 0L)
            ssid = getLong("key_ssid", 0L)
            anchorUid = getLong("key_anchor_uid", 0L)
        }
        // Runs whenever the view is created, so the tip counts as shown even if the user then taps
        // nothing.
        TeenagerModeCore.markTeenagerModeTipsShown()
        requireView().findViewById<View>(R.id.v_close_button)!!.setOnClickListener {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tv_confirm_button)!!.setOnClickListener {
            if (sid > 0) {
                // ssid and anchorUid are passed exactly as read, even when zero; e.g.
                // showWithIds(a, 100, 0, 0) navigates with sid 100, ssid 0 and anchorUid 0.
                ActivityNavigator.start(activity, sid, ssid, anchorUid)
            }
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tv_jump_to_teenager_mode_page)!!.setOnClickListener {
            // 跳去青少年模式设置页
            ActivityNavigator.openTeenagerMode(activity)
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        (ComMgrImpl.getInstance().getComponentById(3, EventListener::class.java)).onEvent(TeenagerModeSettings())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Launcher {

        fun show(activity: FragmentActivity) {
            val builder = BaseDialog.Builder().setWidth(ScreenUtils.dpToPx(activity, 280F)).setHeight(ScreenUtils.dpToPx(activity, 364F))
                    .setCancelable(true).setCanceledOnTouchOutside(true)
            val dialog = builder.build(TeenagerModeNotifyDialog::class.java)
            dialog.show(activity)
        }

        @JvmStatic
        fun showWithIds(activity: FragmentActivity, sid: Long, ssid: Long, anchorUid: Long) {
            val builder = BaseDialog.Builder().setWidth(ScreenUtils.dpToPx(activity, 280F)).setHeight(ScreenUtils.dpToPx(activity, 364F))
                    .setCancelable(true).setCanceledOnTouchOutside(true)
            // Arguments are set before show() so that onViewCreated finds them on first display
            // and again if the fragment is recreated.
            val dialog = builder.build(TeenagerModeNotifyDialog::class.java).also {
                it.arguments = Bundle().apply {
                    putLong("key_sid", sid)
                    putLong("key_ssid", ssid)
                    putLong("key_anchor_uid", anchorUid)
                }
            }
            dialog.show(activity)
        }
    }
}
