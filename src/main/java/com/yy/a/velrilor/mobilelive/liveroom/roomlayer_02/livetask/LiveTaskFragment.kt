package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.livetask

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.yy.a.velrilor.R
import com.yy.a.velrilor.basesdk.mobilelive.bean.MobileLiveInfo
import com.yy.a.velrilor.basesdk.mobilelive.event.LiveInfoEvent
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.livetask.widget.LiveTaskView
import com.yy.a.velrilor.mobilelive.viewmodel.MobileLiveChannelViewModel

/**
 * The live's tasks, largest progress first: one LiveTaskView per task of the live info the view
 * model last had.
 */
class LiveTaskFragment : ChannelTemplate<MobileLiveChannelViewModel>() {
    private lateinit var taskList: LinearLayout

    companion object {
        fun newInstance() = LiveTaskFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = getViewModel(MobileLiveChannelViewModel::class.java)
        taskList = LinearLayout(context)
        taskList.orientation = LinearLayout.VERTICAL
        viewModel.liveInfoEvent.observe(this, Observer<LiveInfoEvent> { event ->
            event?.liveInfo?.let { showTasks(it.liveTasks) }
        })
        return taskList
    }

    private fun showTasks(tasks: List<MobileLiveInfo.LiveTask>?) {
        taskList.removeAllViews()
        tasks?.sortedWith(Comparator { a, b -> a.compareProgress(b) })?.forEach { task ->
            val view = LiveTaskView(requireContext())
            view.bindInfo(task, R.drawable.ic_mobile_live_task, R.string.mobile_live_task)
            taskList.addView(view)
        }
    }
}
