/*
 * Configuration holding an optional list of icon strings, kept by @Keep.
 */
package com.yy.a.velrilor.basesdk.mobilelive.config

import android.support.annotation.Keep
import com.yy.a.velrilor.basesdk.config.base.BaseConfig

@Keep
class PraiseConfig : BaseConfig() {
    var icons: ArrayList<String>? = null
}
