/*
 * Kind of multi-PK broadcast: voice only or video.
 */
package com.yy.a.velrilor.channel.channelmultipk.bean;

public enum  MultiPkLiveType {
    // 语音直播
    VOICE_LIVE,
    // 视频直播
    VIDEO_LIVE
}
