package com.yy.a.velrilor.channel.channelmultipk.videolive.permission;

/**
 * PK广播权限状态
 */
public enum PkBroadcastPermissionState {
    // 错误
    ERROR,
    // 未登录
    USER_NOT_LOGIN,
    // 用户不是频道管理员
    USER_NOT_CHANNEL_ADMIN,
    // 用户是频道管理员,且只有语音权限
    USER_HAVE_VOICE_BROADCAST_PERMISSION_ONLY,
    // 用户是频道管理员,且有视频语音权限
    USER_HAVE_VIDEO_AND_VOICE_BROADCAST_PERMISSION,
    // 未绑定手机
    USER_NOT_BIND_PHONE
}
