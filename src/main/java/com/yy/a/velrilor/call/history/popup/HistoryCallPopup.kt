/*
 * Popup for one call record that offers sending a message, making a call, and an action sheet for
 * reporting or blocking the other party. bind must run before any action, because it stores the
 * record and works out the other party's uid. That uid is the key for a local block list held in a
 * PreferenceStore, where each uid string maps to 0 (normal) or 1 (blocked). Reporting and blocking
 * first check login state and open the login screen if the user is logged out. Blocking changes
 * only the local store, and reporting ends with a confirmation toast.
 */
package com.yy.a.velrilor.call.history.popup

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.yy.velrilor.R
import com.yy.a.velrilor.basesdk.call.history.data.HistoryCall.CallItem
import com.yy.a.velrilor.basesdk.login.LoginApi
import com.yy.a.velrilor.commgr.ComMgrImpl
import com.yy.appmodel.sdk.util.PreferenceStore
import com.yy.core.velrilor.frameworks.utils.ScreenUtils
import com.yy.a.velrilor.hiido.HiidoReporter
import com.yy.velrilor.utils.ActivityNavigator
import com.yy.velrilor.utils.ToastUtil
import com.yy.a.velrilor.utils.dialog.CommonDialog
import com.yy.a.velrilor.widget.ActionSheetDialog2
import com.yy.a.velrilor.widget.BasePopup

class HistoryCallPopup(cxt: Activity, l: Listener) : BasePopup(cxt) {

    companion object {
        /**
         * The fixed popup height, converted from 130dp to pixels once for the class.
         */
        private val POPUP_HEIGHT: Int = ScreenUtils.dpToPx(130f)
        private const val DURATION = 300
    }

    var callListener: Listener? = null
        private set

    var callItem: CallItem? = null
        private set

    var blackList: PreferenceStore? = null
        private set

    var targetUid: Long = 0
        private set

    private var currentUid: Long = 0

    init {
        createView(R.layout.layout_history_call_popup_window)
        // The click handlers read callListener when tapped, so assigning it after createView still
        // reaches them.
        callListener = l
    }

    override fun initPopup() {
        popupWindow = PopupWindow(activity2)
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = POPUP_HEIGHT
        popupWindow.contentView = rootView
        popupWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.isTouchable = true
        popupWindow.animationStyle = R.style.GiftPopupAnimation
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Message and call pass on the bound record and then close the popup. Report leaves the
        // popup open beneath the sheets it shows.
        rootView.findViewById<TextView>(R.id.img_send_text)!!.setOnClickListener {
            callListener?.onSendMessage(callItem)
            dismiss2()
        }

        rootView.findViewById<TextView>(R.id.img_send_call)!!.setOnClickListener {
            callListener?.onMakeCall(callItem)
            dismiss2()
        }

        rootView.findViewById<TextView>(R.id.tv_report)!!.setOnClickListener {
            showActionSheet()
        }

        // 黑名单
        blackList = PreferenceStore(activity2, "black_list")
    }

    /**
     * Expects a non-null record. The target is whichever side of the call is not the current user:
     * with recvUid 100, myUid 200 and currentUid 100, targetUid becomes 200.
     */
    fun bind(callItem: CallItem?, currentUid: Long) {
        this.callItem = callItem
        this.currentUid = currentUid
        targetUid = if (callItem?.recvUid == currentUid) {
            callItem?.myUid!!
        } else {
            callItem?.recvUid!!
        }
    }

    private fun showActionSheet() {
        val sheet = ActionSheetDialog2(activity2)
        sheet.setCancelTextRes(R.string.action_sheet_title)
        sheet.setTitle(getString2(R.string.please_select))
        val items = ArrayList<String>()
        items.add("举报")

        // 0=正常，1=黑名单
        val isNotInBlackList = (blackList?.getInt(targetUid.toString(), 0) == 0)
        // A uid with no stored entry defaults to 0, so it is offered "拉黑".
        if (isNotInBlackList) {
            items.add("拉黑")
        } else {
            items.add("取消拉黑")
        }
        sheet.setItems(items)
        sheet.setOnItemClickListener(object: ActionSheetDialog2.OnItemClickListener {
            override fun onItemClick(which: Int) {
                // which is the index in items, so 0 is the report entry and 1 is the block or
                // unblock entry.
                when (which) {
                    // 举报
                    0 -> {
                        HiidoReporter.reportEvent("SocialVoice_CallRecordsList_Report")
                        val loginApi = ComMgrImpl.getInstance().getComponentById(2, LoginApi::class.java)
                        // The login screen opens only when a LoginApi is found and says logged
                        // out. If no component is found, the action goes ahead.
                        if (loginApi != null && !loginApi.isLoggedIn) {
                            ActivityNavigator.openLogin(activity2)
                            return
                        }
                        showReportTypes()
                    }
                    // (取消)拉黑
                    1 -> {
                        HiidoReporter.reportEvent("SocialVoice_CallRecordsList_Black")
                        val loginApi = ComMgrImpl.getInstance().getComponentById(2, LoginApi::class.java)
                        if (loginApi != null && !loginApi.isLoggedIn) {
                            ActivityNavigator.openLogin(activity2)
                            return
                        }
                        if (blackList != null) {
                            // The status is read again when tapped. 0 asks for confirmation before
                            // blocking, 1 unblocks at once, and any other value does nothing.
                            val status = blackList?.getInt(targetUid.toString(), 0)
                            if (status == 0) {
                                showBlockConfirm()
                            } else if (status == 1) {
                                blackList?.putInt(targetUid.toString(), 0)
                                ToastUtil.showLongToast(activity2, "已将该用户移除黑名单")
                            }
                        }
                    }
                }
            }
        })
        sheet.setCancelable(true)
        sheet.showSheet()
    }

    /**
     * 拉黑确认
     */
    private fun showBlockConfirm() {
        CommonDialog(activity2).showOkCancelDialog("拉黑后您将不再收到对方的信息", true, object : CommonDialog.OnOkCancelListener {
            override fun onOk2() {
                // Only OK writes 1. Cancel leaves the uid unblocked.
                blackList?.putInt(targetUid.toString(), 1)
            }

            override fun onCancel() {
            }

        })
    }

    private fun showReportTypes() {
        val sheet = ActionSheetDialog2(activity2)
        sheet.setCancelTextRes(R.string.action_sheet_title)
        sheet.setTitle(getString2(R.string.please_select_report_type))
        val resources = activity2.resources
        val reportType = resources.getStringArray(R.array.report_type_array)
        sheet.setItems(*reportType)
        sheet.setOnItemClickListener(object: ActionSheetDialog2.OnItemClickListener {
            override fun onItemClick(which: Int) {
                // Every report type leads to the same confirmation, and the chosen index is not
                // used.
                showReportConfirm()
            }
        })
        sheet.setCancelable(true)
        sheet.showSheet()
    }

    private fun showReportConfirm() {
        CommonDialog(activity2).showOkCancelDialog("你确定举报该用户吗", true, object : CommonDialog.OnOkCancelListener {
            override fun onOk2() {
                // On confirmation the code shown here only displays this toast.
                ToastUtil.showLongToast(activity2, "举报成功，我们将在24小时内处理问题")
            }

            override fun onCancel() {
            }

        })
    }

    interface Listener {
        fun onMakeCall(callItem: CallItem?)
        fun onSendMessage(callItem: CallItem?)
    }

}
