/*
 * RelativeLayout that clips itself and its children to a rounded rectangle. The outline provider
 * spans the view's current width and height with a fixed 20px corner radius. clipToOutline makes
 * the platform apply that shape when drawing.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.livetask.widget

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Outline
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.RelativeLayout

/**
 * 布局圆角显示
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class RoundRelativeLayout @JvmOverloads constructor(cxt: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :RelativeLayout(cxt,attrs,defStyleAttr){
    init {
        clipToOutline = true
        outlineProvider = RoundOutlineProvider()
    }


    class RoundOutlineProvider (): ViewOutlineProvider(){
        override fun getOutline(view: View?, outline: Outline?) {
            var viewWidth = view!!.width
            var viewHeight = view.height
            val rect = Rect(0, 0, viewWidth, viewHeight)
            // The radius is in raw pixels, so the visible rounding shrinks on denser screens.
            outline?.setRoundRect(rect, 20.toFloat())
        }

    }
}
