/*
 * Password steps a teenager-mode password screen can be created for.
 */
package com.yy.a.velrilor.teenagermode

enum class TeenagerModePasswordMode {
    // 第一次设置密码
    FIRST_SET_PASSWORD,
    // 确认密码
    CONFIRM_PASSWORD,
    // 验证密码
    VERIFY_PASSWORD
}
