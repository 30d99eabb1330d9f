/*
 * Computes the translation and scale that place an image of a given size inside a container
 * according to an ImageView.ScaleType. Callers pass both sizes to a(), which first resets the
 * state with f() and then fills in the offsets a and b, the per-axis scales c and d, and the flag
 * f telling whether the uniform scale came from the width ratio. Results are not returned; they
 * are read back through the public getters after each call.
 */
package com.opensource.svgaplayer.b

import android.widget.ImageView
import kotlin.math.max

class d {

    // 水平平移
    var a = 0f
        private set
    // 垂直平移
    var b = 0f
        private set

    // 水平缩放
    var c = 1f
        private set
    // 垂直缩放
    var d = 1f
        private set

    // 统一缩放比例
    private var e = 1f

    /** 统一缩放比例是否取自宽度方向 */
    var f = false
        private set

    /**
     * Restores identity values: no offset, scale 1 and the width flag false. It runs at the start
     * of every computation because several branches set only some of the fields.
     */
    private fun f() {
        a = 0f
        b = 0f
        c = 1f
        d = 1f
        e = 1f
        f = false
    }

    fun a(
        containerWidth: Float,
        containerHeight: Float,
        imgWidth: Float,
        imgHeight: Float,
        scaleType: ImageView.ScaleType
    ) {
        // Any zero size returns before the reset, so the fields keep their previous values and no
        // division by zero happens.
        if (containerWidth == 0f || containerHeight == 0f || imgWidth == 0f || imgHeight == 0f) {
            return
        }
        f()
        // Ratio of container to image per axis; the smaller ratio fits the whole image, the larger
        // one fills the container.
        val deltaXScale = containerWidth / imgWidth
        val deltaYScale = containerHeight / imgHeight
        val deltaX = (containerWidth - imgWidth) / 2
        val deltaY = (containerHeight - imgHeight) / 2
        // Comparing aspect ratios picks the limiting axis: an image that is relatively wider than
        // the container is limited by its width.
        val imgRatio = imgWidth / imgHeight
        val scaleOverlayRatio = containerWidth / containerHeight
        when (scaleType) {
            // Stretches each axis independently; f records whether the width ratio is the larger
            // one.
            ImageView.ScaleType.FIT_XY -> {
                c = deltaXScale
                d = deltaYScale
                e = max(c, d)
                f = c > d
            }
            // Uniform scale by the limiting axis with no offset, so the image sits at the start
            // edge.
            ImageView.ScaleType.FIT_START -> {
                if (imgRatio > scaleOverlayRatio) {
                    c = deltaXScale
                    d = deltaXScale
                    e = c
                    f = true
                } else {
                    c = deltaYScale
                    d = deltaYScale
                    e = c
                    f = false
                }
            }
            // Same scale as FIT_START, but the free axis is offset by all of the leftover space,
            // which pushes the image to the end edge.
            ImageView.ScaleType.FIT_END -> {
                if (imgRatio > scaleOverlayRatio) {
                    c = deltaXScale
                    d = deltaXScale
                    e = c
                    f = true
                    b = containerHeight - imgHeight * d
                } else {
                    c = deltaYScale
                    d = deltaYScale
                    e = c
                    f = false
                    a = containerWidth - imgWidth * c
                }
            }
            // Example: container 200x100, image 100x100; imgRatio 1 is not above 2, so the scale
            // is 100/100 = 1 and a = (200 - 100) / 2 = 50.
            ImageView.ScaleType.FIT_CENTER -> {
                if (imgRatio > scaleOverlayRatio) {
                    c = deltaXScale
                    d = deltaXScale
                    e = c
                    b = (containerHeight - imgHeight * d) / 2
                    f = true
                } else {
                    c = deltaYScale
                    d = deltaYScale
                    e = c
                    a = (containerWidth - imgWidth * c) / 2
                    f = false
                }
            }
            // No scaling; the offsets center the image and become negative when the image is
            // larger than the container.
            ImageView.ScaleType.CENTER -> {
                a = deltaX
                b = deltaY
            }
            // Uses the larger ratio so the image covers the container, and centers the overflow.
            // Example: container 100x100, image 200x100; imgRatio 2 > 1, so scale = 100/100 = 1
            // and a = (100 - 200) / 2 = -50.
            ImageView.ScaleType.CENTER_CROP -> {
                if (imgRatio > scaleOverlayRatio) {
                    e = deltaYScale
                    c = e
                    d = e
                    a = (containerWidth - imgWidth * c) / 2
                    f = false
                } else {
                    e = deltaXScale
                    c = e
                    d = e
                    b = (containerHeight - imgHeight * d) / 2
                    f = true
                }
            }
            ImageView.ScaleType.CENTER_INSIDE -> {
                // Only an image strictly smaller on both axes stays unscaled and centered; an
                // image equal in either dimension falls through to the fit-center branches.
                if (imgWidth < containerWidth && imgHeight < containerHeight) {
                    a = deltaX
                    b = deltaY
                } else if (imgRatio > scaleOverlayRatio) {
                    e = deltaXScale
                    c = e
                    d = e
                    b = (containerHeight - imgHeight * d) / 2
                    f = true
                } else {
                    e = deltaYScale
                    c = e
                    d = e
                    a = (containerWidth - imgWidth * c) / 2
                    f = false
                }
            }
            else -> {
                // Any other scale type, such as MATRIX, scales uniformly by the width ratio and
                // applies no offset.
                e = deltaXScale
                c = e
                d = e
                f = true
            }
        }
    }


}
