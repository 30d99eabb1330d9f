/*
 * Compound view for one live task row, inflating an icon, name, count text, tip text, right arrow
 * and LiveTaskProcessBar into itself. XML attributes set the first icon, name and arrow
 * visibility. bindInfo later overwrites the icon and name and fills the counts and progress from a
 * MobileLiveInfo.LiveTask. A click reports this view's id to an optional listener and toggles the
 * arrow's selected state.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.livetask.widget

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yy.a.velrilor.R
import com.yy.a.velrilor.basesdk.mobilelive.bean.MobileLiveInfo
import com.yy.velrilor.utils.ResourceUtil

class LiveTaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val taskView: View
    /**
     * Next value written to the arrow's isSelected on click. It flips after every click, so the
     * first click selects the arrow.
     */
    private var showArrow: Boolean = true
    private var progress = -1f
    private var listener: OnTaskClickListener? = null

    init {
        // Inflating with a parent attaches the layout and returns that parent, so taskView is this
        // view, and every findViewById searches its own children.
        taskView = LayoutInflater.from(context).inflate(R.layout.layout_live_task_process_bar, this)
        val a = context.obtainStyledAttributes(attrs, R.styleable.LiveTaskView)
        val srcDrawable = a.getDrawable(R.styleable.LiveTaskView_left_imgSrc)
        val srcStr = a.getString(R.styleable.LiveTaskView_itemName)
        // A true value hides the arrow. The attribute defaults to true, so the arrow shows only
        // when it is set to false.
        val showRightArrow = a.getBoolean(R.styleable.LiveTaskView_hideArrow, true)
        srcDrawable?.let {
            taskView.findViewById<ImageView>(R.id.img_left_icon)!!.setImageDrawable(srcDrawable)
        }
        srcStr?.let {
            taskView.findViewById<TextView>(R.id.tv_name)!!.text = srcStr
        }

        if (showRightArrow) {
            taskView.findViewById<ImageView>(R.id.img_right_arrow_icon)!!.visibility = View.GONE
        } else {
            taskView.findViewById<ImageView>(R.id.img_right_arrow_icon)!!.visibility = View.VISIBLE
        }

        taskView.setOnClickListener {
            listener?.onTaskClick(id)

            taskView.findViewById<ImageView>(R.id.img_right_arrow_icon)!!.isSelected = showArrow
            showArrow = !showArrow

        }
        // The styled attributes are recycled only after every value has been read from them.
        a.recycle()

    }


    fun setShowTaskCount(show: Boolean) {
        if (show) taskView.findViewById<TextView>(R.id.tv_task_tips)!!.visibility = View.VISIBLE
        else taskView.findViewById<TextView>(R.id.tv_task_tips)!!.visibility = View.GONE
    }

    fun setListener(listener: OnTaskClickListener) {
        this.listener = listener
    }

    interface OnTaskClickListener {
        fun onTaskClick(id: Int)
    }

    fun bindInfo(info: MobileLiveInfo.LiveTask, resIcon: Int, resName: Int): Boolean {
        // Fraction of taskValue over taskMaxValue, e.g. 30 of 120 gives 0.25, which is passed
        // straight to the progress bar.
        progress = info.taskValue.toFloat() / info.taskMaxValue
        var proCurrentValue = String.format("%s/%s", formatCount(info.taskValue), formatCount(info.taskMaxValue))
        var todayValue = ResourceUtil.getString3(R.string.mobile_live_task_total_count) + formatCount(info.todayValue)
        taskView.findViewById<TextView>(R.id.tv_process_bar)!!.text = proCurrentValue
        taskView.findViewById<TextView>(R.id.tv_task_tips)!!.text = todayValue
        taskView.findViewById<ImageView>(R.id.img_left_icon)!!.setImageResource(resIcon)
        taskView.findViewById<TextView>(R.id.tv_name)!!.setText(resName)
        taskView.findViewById<LiveTaskProcessBar>(R.id.fl_process_bar)!!.setProcessBar(progress)
        return true
    }

    /**
     * Truncates to one decimal place. Counts below 1000 print as they are, and counts below 10000
     * print in thousands, e.g. 2345 gives "2.3k". Larger counts print in units of 10000, e.g.
     * 123456 gives "12.3w".
     */
    private fun formatCount(count: Int): String {
        var value = when {
            count < 1000 -> count.toString()
            count < 10000 -> {
                String.format("%d.%dk", count / 1000, (count % 1000) / 100)
            }
            else -> {
                String.format("%d.%dw", count / 10000, (count % 10000) / 1000)
            }
        }
        return value
    }

}
