package com.yy.yylivekit.model;

/**
 * 视频绘制比例：铺满、等比适配、等比裁剪
 */
public enum VideoScale {
    FillParent,
    AspectFit,
    ClipToBounds
}
