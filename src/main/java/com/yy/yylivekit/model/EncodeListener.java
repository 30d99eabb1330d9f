package com.yy.yylivekit.model;

import com.yy.mediaframework.base.VideoEncoderType;

/**
 * 编码器的事件回调。
 */
public interface EncodeListener {
    /**
     * 编码器开始编码
     */
    void onStart();

    /**
     * 编码器检测到size的变化
     *
     * @param width  宽度
     * @param height 高度
     */
    void onSizeChanged(int width, int height);

    /**
     * 编码错误
     *
     * @param errorCode       错误码(int)
     * @param errorSubCode    子错误码(int)
     * @param errorDescribe   错误描述
     */
    void onError(int errorCode, int errorSubCode, String errorDescribe);


    /**
     * 编码器状态切换
     */
    void onEncoderChanged(VideoEncoderType videoEncoderType);

    /**
     * 编码器信息回调
     *
     * @param message 信息内容
     */
    void onMessage(String message);

    /**
     * 编码数据回调。
     *
     * @param data        数据(byte[])
     * @param size        数据大小
     * @param pts         pts
     * @param dts         dts
     * @param isKeyFrame  是否是关键帧
     * @param type        数据的编码类型
     */
    void onFrame(byte[] data, int size, long pts, long dts, int isKeyFrame, VideoEncoderType type);

    /**
     * 编码器编出第一帧
     */
    default void onEncodeFirstFrame() {
    }

    /**
     * 编码器停止编码
     */
    void onStop();

}
