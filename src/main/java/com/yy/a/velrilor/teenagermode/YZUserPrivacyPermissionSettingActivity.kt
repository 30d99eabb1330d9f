/*
 * Lists camera, microphone and storage permissions, each with a description and a state label, and
 * opens the app's system settings when a row is tapped. onCreate builds the three rows and keeps
 * their state labels. onResume calls setupActionBar, which rewrites each label from the current
 * permission check, so the labels are refreshed after the user comes back from settings.
 */
package com.yy.a.velrilor.teenagermode

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.yy.velrilor.R
import com.yy.a.velrilor.base.BaseFragmentActivity
import com.yy.a.velrilor.base.BaseViewModel
import com.yy.a.velrilor.permission.PermissionHelper
import com.yy.velrilor.utils.ActivityNavigator

class YZUserPrivacyPermissionSettingActivity : BaseFragmentActivity<BaseViewModel>() {

    /**
     * Set in onCreate before the first onResume, so the null-safe calls in setupActionBar find
     * them filled.
     */
    private var cameraState: TextView? = null
    private var micState: TextView? = null
    private var storageState: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_privacy_permission)
        cameraState = addPermissionItem("相机权限", "用于直播开播、修改头像")
        micState = addPermissionItem("麦克风权限", "用于直播开播、随机语音连麦功能")
        storageState = addPermissionItem("存储权限", "用于读取以及保存您在使用应用时所需文件")
    }

    override fun onResume() {
        super.onResume()
        setupActionBar()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun addPermissionItem(name: String, desc :String): TextView {
        val container = findViewById<LinearLayout>(R.id.ll_permission_item_container)!!
        // Inflated against the container for its layout params but not attached, so addView below
        // adds each row once, in call order.
        val parent = layoutInflater.inflate(R.layout.layout_user_privacy_permission_item, container, false)
        parent.findViewById<TextView>(R.id.tv_user_privacy_permission_item_name)!!.text = name
        parent.findViewById<TextView>(R.id.tv_user_privacy_permission_item_desc)!!.text = desc

        val stateView = parent.findViewById<TextView>(R.id.tv_user_privacy_permission_state)!!

        // Every row opens the same app settings page; which permission the row shows is not passed
        // on.
        parent.setOnClickListener {
            ActivityNavigator.openAppSettings(this)
        }

        container.addView(parent)
        return stateView
    }

    /**
     * Only updates the three labels, choosing the enabled text when a check passes and the
     * go-to-settings text otherwise.
     */
    private fun setupActionBar() {
        if (PermissionHelper.hasCameraPermission(this)) {
            cameraState?.text = "已开启"
        } else {
            cameraState?.text = "去设置"
        }
        if (PermissionHelper.hasMicPermission(this)) {
            micState?.text = "已开启"
        } else {
            micState?.text = "去设置"
        }
        if (PermissionHelper.hasStoragePermission(this)) {
            storageState?.text = "已开启"
        } else {
            storageState?.text = "去设置"
        }
    }
}
