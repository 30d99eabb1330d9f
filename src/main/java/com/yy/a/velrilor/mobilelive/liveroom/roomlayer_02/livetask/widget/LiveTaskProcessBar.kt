/*
 * Custom view that draws a progress fill inside a rounded track. setProcessBar stores a fraction
 * and redraws only when the value changes. onDraw turns that fraction into a pixel width and clips
 * the canvas to a rounded rectangle covering the whole view. It then fills a rectangle with
 * rounded left corners up to that width, ending in a slanted tip. onMeasure uses fixed dp sizes
 * when the parent passes AT_MOST.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.livetask.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.yy.appmodel.util.DisplayUtils

class LiveTaskProcessBar @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(ctx, attrs, defStyleAttr) {
    private var progress: Float = 0f
    private val rect: RectF = RectF()
    private var paint: Paint
    /**
     * Each array holds x/y radius pairs for the top-left, top-right, bottom-right and bottom-left
     * corners. startRadii rounds only the left corners, and endRadii rounds all four.
     */
    private lateinit var startRadii: FloatArray
    private lateinit var endRadii: FloatArray
    private val progressPath: Path = Path()
    private var bounds: Rect? = null
    private val clipPath: Path = Path()
    private var minRadius: Int = 0

    init {
        minRadius = DisplayUtils.dip2px(ctx, 5f)
        startRadii = floatArrayOf(minRadius.toFloat(), minRadius.toFloat(), 0f, 0f, 0f, 0f, minRadius.toFloat(), minRadius.toFloat())
        endRadii = floatArrayOf(minRadius.toFloat(), minRadius.toFloat(), minRadius.toFloat(), minRadius.toFloat(), minRadius.toFloat(), minRadius.toFloat(), minRadius.toFloat(), minRadius.toFloat())
        paint = Paint().apply {
            color = Color.parseColor("#ffc000")
        }

    }


    fun setProcessBar(progress: Float) {
        if (this.progress != progress) {
            this.progress = progress
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (bounds == null) {
            bounds = Rect(0, 0, width, height)

        }

        // The fraction times the width, e.g. 0.5 on a 300px view gives 150px. A result of zero
        // skips drawing entirely.
        var percent = (width * progress)

        val viewHeight = height
        if (viewHeight == 0) return

        if (percent != 0f) {
            // Small nonzero fills are raised to minRadius so the rounded left corners still have
            // room. For example, a 3px fill with a 10px minRadius draws 10px.
            if (percent < minRadius) {
                percent = minRadius.toFloat()
            }

            progressPath.reset()

            rect.set(0f, 0f, width.toFloat(), viewHeight.toFloat())
            clipPath.reset()
            clipPath.addRoundRect(rect, endRadii, Path.Direction.CW)

            // Clipping to the full rounded track trims the tip and the right corners once the fill
            // reaches the far edge.
            canvas?.clipPath(clipPath)

            rect.set(0f, 0f, percent, viewHeight.toFloat())

            progressPath.addRoundRect(rect, startRadii, Path.Direction.CW)
            // Triangle from the fill's top-right corner out arrowWidth pixels and back to its
            // bottom-right corner, which forms a slanted leading edge.
            progressPath.moveTo(percent, 0f)
            progressPath.lineTo(percent + arrowWidth, 0f)
            progressPath.lineTo(percent, viewHeight.toFloat())
            progressPath.close()



            canvas?.drawPath(progressPath, paint)
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)

        // AT_MOST on an axis replaces the parent's size with 150dp width or 30dp height. EXACTLY
        // and UNSPECIFIED both use the spec size.
        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(maxWidth, defaultHeight)
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(maxWidth, heightSpecSize)
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSpecSize, defaultHeight)
        } else {
            setMeasuredDimension(widthSpecSize, heightSpecSize)
        }
    }


    companion object {
        private val maxWidth: Int = DisplayUtils.dp2px(150f)

        private val defaultHeight: Int = DisplayUtils.dp2px(30f)

        private val arrowWidth: Int = DisplayUtils.dp2px(5f)
    }

}
