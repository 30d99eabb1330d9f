package com.yy.yylivekit.anchor.record;

/**
 * RECORDMODE is sent as its ordinal in a Uint8, so reordering the constants changes the wire
 * value.
 */
public interface IRecord {

    // 录制模式
    enum RECORDMODE {
        SPEAKER,// 主播模式
        CHANNEL,// 频道模式
    }
}
