package com.yy.yylivekit.model;

/**
 * 视频清晰度档位，档位号为 ordinal + 1
 */
public enum VideoQuality {
    Standard,
    High,
    Super;

    public static String description(VideoQuality quality) {
        switch (quality) {
            case High:
                return "高清";
            case Super:
                return "超清";
            default:
                return "标清";
        }
    }
}
