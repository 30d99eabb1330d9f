package com.yy.yylivekit.model;

/**
 * 主播视频方向
 */
public enum VideoOrientation {
    Portrait,
    Landscape
}
