/*
 * Shows whether teenager mode is on and offers one button that opens a password page: setting a
 * password when the mode is off, verifying it when the mode is on. The state comes from
 * TeenagerModeCore.isTeenagerModeOpen, read once when the view is built and read again on each
 * click.
 */
package com.yy.a.velrilor.teenagermode

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yy.velrilor.R
import com.yy.a.velrilor.base.BaseFragment
import com.yy.a.velrilor.base.BaseViewModel2

class TeenagerModeManagerFragment : BaseFragment<BaseViewModel2>()  {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_teenager_mode_manager_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once here; the status text and button stay as set until the view is created again.
        val isTeenagerModeOpen = TeenagerModeCore.isTeenagerModeOpen
        requireView().findViewById<TextView>(R.id.tv_teenager_mode_status)
            ?.setTextColor(Color.parseColor(if (isTeenagerModeOpen) "#8956BF" else "#999999"))
        requireView().findViewById<TextView>(R.id.tv_teenager_mode_status)
            ?.text = if (isTeenagerModeOpen) "已开启" else "未开启"
        requireView().findViewById<TextView>(R.id.tv_button_open_or_close_teenager_mode)
            ?.isSelected = isTeenagerModeOpen
        requireView().findViewById<TextView>(R.id.tv_button_open_or_close_teenager_mode)
            ?.text = if (isTeenagerModeOpen) "关闭青少年模式" else "打开青少年模式"

        requireView().findViewById<TextView>(R.id.tv_button_open_or_close_teenager_mode)
            ?.setOnClickListener {
                showPasswordFragment()
            }
    }

    // 点击按钮，进入"设置密码"或"验证密码"页面
    private fun showPasswordFragment() {
        // Read again on click, so the page chosen matches the state at click time rather than when
        // the view was built.
        val isTeenagerModeOpen = TeenagerModeCore.isTeenagerModeOpen
        activity?.let { it ->
            val transaction = it.supportFragmentManager.beginTransaction()
            val fragment = TeenagerModePasswordManagerFragment.create(
                if (isTeenagerModeOpen) TeenagerModePasswordMode.VERIFY_PASSWORD
                else TeenagerModePasswordMode.FIRST_SET_PASSWORD
            )
            // The fragment tag and the back-stack name both use the mode name, and the back-stack
            // entry lets the back button return to this page.
            transaction.replace(
                R.id.fl_teenager_manager_container,
                fragment,
                if (isTeenagerModeOpen) TeenagerModePasswordMode.VERIFY_PASSWORD.name else TeenagerModePasswordMode.FIRST_SET_PASSWORD.name
            )
            transaction.addToBackStack(if (isTeenagerModeOpen) TeenagerModePasswordMode.VERIFY_PASSWORD.name else TeenagerModePasswordMode.FIRST_SET_PASSWORD.name)
            transaction.commit()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = TeenagerModeManagerFragment()
    }
}
