/*
 * Hosts the multi-PK channel screen. On view creation it gets the view model, starts the PK live
 * and queues filter asset copying off the main thread. When the view is inflated, it fills four
 * containers with child fragments and observes the view model's LiveData. A main-looper handler
 * sends a PK heartbeat 300 ms after inflation, and again 300 ms after each non-null login event;
 * onDestroyView cancels it. Alert and publish-status events lead to dialogs, toasts, stopping
 * capture or leaving the PK. Back presses are confirmed by dialog while the PK live type reports
 * live.
 */
package com.yy.a.velrilor.channel.channelmultipk

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import com.yy.velrilor.R
import com.yy.a.velrilor.base.ActivityUtils
import com.yy.a.velrilor.base.FragmentVisibility
import com.yy.a.velrilor.basesdk.login.event.LoginResultEvent
import com.yy.a.velrilor.basesdk.media.event.PublishStatusEvent
import com.yy.a.velrilor.basesdk.pk.model.PkAlert
import com.yy.a.velrilor.channel.channelbase.LayoutChannelTemplate
import com.yy.a.velrilor.channel.channelmultipk.bean.MultiPkLiveType
import com.yy.a.velrilor.channel.channelmultipk.fragment.MultiMediaFragment
import com.yy.a.velrilor.channel.channelmultipk.fragment.MultiPkChannelTextFragment
import com.yy.a.velrilor.channel.channelmultipk.layer.MultiPkChannelLayerFragment
import com.yy.a.velrilor.channel.channelmultipk.layer.MultiPkChannelTemplateLayer1
import com.yy.a.velrilor.channel.channelmultipk.pkviewmodel.MultiPkViewModel
import com.yy.a.velrilor.channel.channelmultipk.videolive.permission.PkBroadcastPermissionManager
import com.yy.velrilor.utils.AssetUtils
import com.yy.a.velrilor.utils.dialog.CommonDialog
import com.yy.core.velrilor.frameworks.utils.Logger
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider
import com.yy.yylivekit.anchor.Publisher

class MultiPkChannelFragment : LayoutChannelTemplate<MultiPkViewModel>() {

    /**
     * Bound to the main looper, so the heartbeat always runs on the UI thread wherever it is
     * posted from.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One shared runnable instance, so removeCallbacks can cancel a pending heartbeat before it is
     * posted again.
     */
    private val delayRunnable = Runnable { viewModel.sendPkHeartbeat() }
    /**
     * Back-press confirmation dialog, created on first need and reused on later back presses.
     */
    private var dialog: CommonDialog? = null

    override val layoutId: Int
        get() = R.layout.fragment_multi_pk_channel_ui

    companion object {

        fun createFragment(): MultiPkChannelFragment = MultiPkChannelFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Assigned first because loadData, called next, dereferences the view model.
        viewModel = getViewModel(MultiPkViewModel::class.java)
        loadData()

        // Paired with release in onDestroyView.
        PkBroadcastPermissionManager.getInstance().init()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    fun loadData() {
        viewModel.startPkLive()
        // applyFilter itself runs on an executor thread and then queues the actual copy as a
        // second executor task.
        SchedulerProvider.getInstance().getExecutorService().submit(Runnable { applyFilter() })
    }

    /**
     * 应用滤镜, 复制asset里资源到本地
     */
    private fun applyFilter() {
        // Mobile live sessions and logged-out users get no filter assets copied.
        if (viewModel.isMobileLive() || !viewModel.isLogin()) {
            return
        }
        SchedulerProvider.getInstance().getExecutorService().execute(Runnable {
            // Copies the "filter" asset folder into the directory the view model derives from the
            // context; if the fragment has no context by then, null is passed as the target.
            AssetUtils.copyAssets(activity, "filter", context?.let { viewModel.getFilterDirectoryPath(it) })
        })
    }

    override fun onViewInflated(view: View) {
        Logger.info("MultiPkChannelTemplateUi", "initView")
        val activity = this.activity
        // The theme is set on the host activity before the child fragments are created.
        activity?.setTheme(R.style.ActionSheetStyleNew)
        val childFragmentManager = childFragmentManager
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.fl_media_area, MultiMediaFragment())
        transaction.replace(R.id.fl_channel_text_area, MultiPkChannelTextFragment.newInstance())
        transaction.replace(R.id.fl_multi_pk_channel_template_layer_0, MultiPkChannelLayerFragment())
        transaction.replace(R.id.fl_multi_pk_channel_template_layer_1, MultiPkChannelTemplateLayer1.newInstance())
        transaction.commit()
        observeLiveData()
        // First heartbeat goes out 300 ms after inflation.
        handler.postDelayed(delayRunnable, 300)
        viewModel.stopPkLive()
        viewModel.loadPkActEffects()
    }

    private fun observeLiveData() {
        val loginResultLiveData = viewModel.loginEventLiveData
        loginResultLiveData.observe(viewLifecycleOwner, Observer<LoginResultEvent> { loginResultEvent ->
            if (loginResultEvent != null) {
                // Cancelling first keeps at most one heartbeat pending, so a burst of login events
                // yields one heartbeat 300 ms after the last event.
                handler.removeCallbacks(delayRunnable)
                handler.postDelayed(delayRunnable, 300)
            }
        })
        viewModel.alertLiveData.observe(viewLifecycleOwner, Observer<PkAlert> { o ->
            if (o != null) {
                showAlertDialog(o)
            }
        })
        viewModel.publishStatusLiveData.observe(viewLifecycleOwner, Observer<PublishStatusEvent> { o ->
            if (o != null) {
                handlePublishStatus(o)
            }
        })
    }

    private fun handlePublishStatus(event: PublishStatusEvent) {
        // Publish-status events are ignored unless the anchor is in a PK.
        if (!viewModel.isAnchorInPk()) {
            return
        }
        // Voice live reacts only to reason 1, by stopping capture. Video live leaves the PK on
        // reason 2 and only disables audio on reason 1. Other reasons and live types do nothing.
        if (viewModel.pkLiveTypeLiveData.value?.liveType === MultiPkLiveType.VOICE_LIVE) {
            if (event.reason == 1) {
                viewModel.stopCapture()
                Toast.makeText(context, "语音推流失败，请稍后重新开麦", Toast.LENGTH_SHORT).show()
            }
        } else if (viewModel.pkLiveTypeLiveData.value?.liveType === MultiPkLiveType.VIDEO_LIVE) {
            if (event.reason == 2) {
                viewModel.stopPkAndLeave(true)
                Toast.makeText(context, "开播失败，请稍后重试", Toast.LENGTH_SHORT).show()
            } else if (event.reason == 1) {
                Publisher.getInstance().enableAudio(false)
                Toast.makeText(context, "现在暂时无法发言，请稍后再试", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 显示警告框
     */
    private fun showAlertDialog(alert: PkAlert) {
        // An alert with a null or empty message is ignored. Otherwise the PK is left right after
        // the dialog is shown, without waiting for OK.
        if (!TextUtils.isEmpty(alert.message)) {
            val dialog = CommonDialog(context)
            dialog.showOkContentTextDialog(alert.message, getString(R.string.ok), false, false, OkClickListener(dialog))
            viewModel.stopPkAndLeave(true)
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.info("MultiPkChannelTemplateUi", "onResume")
    }

    override fun onDestroyView() {
        Logger.info("MultiPkChannelTemplateUi", "onDestroyView")
        handler.removeCallbacks(delayRunnable)
        PkBroadcastPermissionManager.getInstance().release()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.info("MultiPkChannelTemplateUi", "onDestroy")
        if (viewModel != null) {
            viewModel.onCleared()
        }
    }

    override fun onHide() {
        // Forwards hide and show to the child fragments.
        FragmentVisibility.dispatchVisibility(childFragmentManager, false)
    }

    override fun onShow() {
        FragmentVisibility.dispatchVisibility(childFragmentManager, true)
    }

    override fun onBackPressed(): Boolean {
        // With no valid activity, the back press is consumed and nothing else happens.
        if (!ActivityUtils.isActivityValid(activity)) {
            return true
        }
        // While live, back is consumed and a confirmation dialog is shown. Confirming stops the PK
        // with false, re-enables the mic and finishes the activity; cancelling does nothing. When
        // not live, false is returned so normal back handling proceeds.
        if (viewModel.pkLiveTypeLiveData.value?.isLive!!) {
            if (dialog == null) {
                dialog = CommonDialog(context)
            }
            dialog?.showCenterOkCancelDialog("当前正在开播，确定退出？", "确定", "我再想想", true, true, object : CommonDialog.OnOkCancelListener {
                override fun onOk2() {

                    viewModel.stopPkAndLeave(false)
                    viewModel.enableMic()
                    activity?.finish()
                }

                override fun onCancel() {}
            })
            return true
        }
        return false
    }

    /**
     * Holds its own dialog, so OK dismisses exactly that dialog and nothing else.
     */
    private class OkClickListener internal constructor(// 对应的对话框
            private val dialog: CommonDialog) : CommonDialog.OnOkListener {

        /**
         * 单击事件
         */
        override fun onOk() {
            dialog.dismiss()
        }
    }
}
