/*
 * Single-method callback that decides, from a code and an optional message, whether a call may
 * proceed.
 */
package com.yy.a.velrilor.call

interface CallPermissionListener {
    fun isCallAllowed(code: Int, msg: String?): Boolean
}
