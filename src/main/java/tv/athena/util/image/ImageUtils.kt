/*
 * Holds private image defaults, a quality of 75 and an 800 by 800 maximum size, plus a nested
 * ImageType interface with private constants.
 */
package tv.athena.util.image

object ImageUtils {

    private const val TAG = "SampleImageUtils"

    /**
     * 默认图片质量
     */
    private const val DEFAULT_QUALITY = 75

    /**
     * 默认图片宽度
     */
    private const val MAX_WIDTH = 800

    /**
     * 默认图片高度
     */
    private const val MAX_HEIGHT = 800

    interface ImageType {
        companion object {
            private const val ONE = 1
            private const val TWO = 2
        }
    }
}
