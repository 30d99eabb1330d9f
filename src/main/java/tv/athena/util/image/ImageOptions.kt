/*
 * Defines fixed image option presets as nested classes: PixelFormat wraps a Bitmap.Config and
 * Scale wraps a float factor. Each class exposes its shared instances through @JvmField companion
 * fields, so Java code reads them as static fields.
 */
package tv.athena.util.image

import android.graphics.Bitmap
import kotlin.jvm.JvmField

class ImageOptions {
    companion object {

    }

    class PixelFormat(private val bitmapConfig: Bitmap.Config) {
        companion object {
            @JvmField
            val RGB565 = PixelFormat(Bitmap.Config.RGB_565)
            @JvmField
            val ARGB8888 = PixelFormat(Bitmap.Config.ARGB_8888)
        }
    }

    class Scale(private val scale: Float) {
        companion object {
            @JvmField
            val FULL = Scale(1.0f)
            @JvmField
            val HALF = Scale(0.5f)
            @JvmField
            val THIRD = Scale(0.3f)
            @JvmField
            val TENTH = Scale(0.1f)
        }
    }
}
