/*
 * Drives camera capture and encoding for the anchor. startPreview opens the camera through
 * YYCamera and resumes the CameraSurfaceView; startStreaming attaches an encoder listener and
 * starts the encoder; stopStreaming and stopPreview undo these steps. A Closed/Opened state guards
 * against opening twice, and a CleanupManager holds the step that returns it to Closed. Encoder
 * events go to an EncodeCallback, whose default does nothing, and encoded frames go to the
 * FrameCallback if one is set. Encoding parameters arrive from VideoParams through
 * changeEncodeParams.
 */
package com.yy.yylivekit.anchor;

import com.yy.mediaframework.CameraSurfaceView;
import com.yy.mediaframework.IEncoderListener;
import com.yy.mediaframework.YYCamera;
import com.yy.mediaframework.base.VideoEncoderConfig;
import com.yy.mediaframework.base.VideoEncoderType;
import com.yy.mediaframework.facedetection.AccDirection;
import com.yy.mediaframework.gpuimage.FilterType;
import com.yy.yylivekit.LiveSession;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.FrameSource;
import com.yy.yylivekit.model.PreviewParams;
import com.yy.yylivekit.model.VideoOrientation;
import com.yy.yylivekit.utils.CleanupManager;
import com.yy.yylivekit.utils.VideoEncoderUtils;

/**
 * 主播视频采集
 * @see Publisher
 */
public class YLKCamera implements FrameSource {
    /**
     * 回调封装
     */
    private FrameSource.FrameCallback frameCallback;
    private AccDirection accDirection = new AccDirection(LiveSession.getInstance().getContext());
    /**
     * 封装主播视频流方向信息
     */
    VideoOrientation orientation = VideoOrientation.Portrait;
    /**
     * 主播视频流采集视图
     */
    CameraSurfaceView cameraSurfaceView = new CameraSurfaceView(LiveSession.getInstance().getContext());
    /**
     * 主播视频预览视图
     */
    private CameraView cameraView = new CameraView(LiveSession.getInstance().getContext(), cameraSurfaceView);
    /**
     * 主播视频流是否开始
     */
    private boolean isStarted = false;

    /**
     * 编码回调
     * @see YLKCamera#setEncodeCallback(EncodeCallback)
     */
    private EncodeCallback encodeCallback = new EncodeCallback() {
        @Override
        public void onEncodeFirstFrame2() {
        }

        @Override
        public void onEncodeStat2(int bitrate, int fps) {
        }

        @Override
        public void onEncodeEncParam2(String paramJson) {
        }

        @Override
        public void onEncodeResolution2(int width, int height) {
        }
    };

    /**
     * 相机操作
     */
    private final YYCamera camera = YYCamera.getInstance();
    /**
     * 动作记录管理
     */
    private final CleanupManager logger = new CleanupManager(this.getClass().getSimpleName());
    /**
     * Set to Opened by startCamera and back to Closed only by the cleanup that stopCapturing
     * flushes.
     */
    private State state = State.Closed;

    /**
     * 构造函数
     */
    YLKCamera() {
        // Runs after all field initializers, which have already passed the same context to
        // AccDirection, CameraSurfaceView and CameraView.
        junit.framework.Assert.assertNotNull("必须先调用Env.init进行环境初始化才能实例化Camera对象", LiveSession.getInstance().getContext());

        /**
         * 设置编码参数
         */
        VideoEncoderConfig videoEncoderConfig = new VideoEncoderConfig(544, 960, 24, 800 * 1000, VideoEncoderType.HARD_ENCODER_H264, "");
        // Default applied until changeEncodeParams: 544x960 at 24 fps, 800 * 1000 bitrate,
        // hardware H.264, empty param string.
        cameraSurfaceView.setEncoderConfig(videoEncoderConfig);
    }

    /**
     * @return cameraView 主播视频预览视图
     */
    public CameraView getCameraView() {
        return cameraView;
    }

    /**
     * 开始预览
     * @see PreviewParams
     * @param params 预览参数
     */
    public void startPreview(PreviewParams params) {
        YLKLog.info3("YLKCamera ", "startPreview PreviewParams:" + params);
        // Orientation is only recorded here; it is not passed to the camera, which gets
        // displayPortrait directly.
        orientation = (params.displayPortrait) ? VideoOrientation.Portrait : VideoOrientation.Landscape;
        // The surface view is resumed before the camera starts previewing into it.
        cameraSurfaceView.onResume();
        startCamera(params);
    }

    /**
     * 停止预览
     */
    public void stopPreview() {
        YLKLog.info3("YLKCamera", "stop preview");
        // Flushing the cleanup stops the preview and sets state to Closed; without it, the next
        // startPreview fails the assertion in startCamera.
        stopCapturing();
        camera.releaseCamera();
        cameraSurfaceView.onPause();
    }

    /**
     * 判断相机是否开启
     * @return 是否开启的标志
     */
    public boolean isCameraOpen() {
        return camera.isCameraOpen();
    }

    /**
     * 释放相机
     */
    public void releaseCamera(){
        // Releases the camera without touching state, so a later startPreview still needs
        // stopPreview to have run first.
        camera.releaseCamera();
    }

    /**
     * 设置模型文件路径
     * @see CameraSurfaceView#setVenusFaceModelPathOption(String[])
     * @param path 模型文件路径集合
     */
    public void setVenusFaceModelPath(final String[] path) {
        cameraSurfaceView.setVenusFaceModelPathOption(path);
    }

    /**
     * 暂停编码
     */
    void pauseEncode() {
        YLKLog.info3("YLKCamera", "pauseEncode isStarted:" + isStarted);
        // isStarted stays true while paused, so resumeEncode can restart the encoder and
        // stopStreaming still stops it.
        if (isStarted) {
            cameraSurfaceView.stopEncoder();
        }
    }

    /**
     * 恢复编码
     */
    void resumeEncode() {
        YLKLog.info3("YLKCamera", "resumeEncode isStarted:" + isStarted);
        if (isStarted) {
            cameraSurfaceView.startEncoder();
        }
    }

    /**
     * 修改码率分辨率帧率等参数
     * @param videoParams 改变后的相应参数
     */
    void changeEncodeParams(VideoParams videoParams) {
        // The encoder bitrate is currate, not codeRate; both already carry the factor of 1000 from
        // VideoParams.
        VideoEncoderConfig config = new VideoEncoderConfig(videoParams.width, videoParams.height, videoParams.frameRate, videoParams.currate, videoParams.encodeType, videoParams.encodeParam);
        config.mLowDelay = videoParams.lowDelay;

        YLKLog.info3("YLKCamera", "changeEncodeParams config:" + config);

        cameraSurfaceView.setEncoderConfig(config);
        cameraSurfaceView.setNetworkBitrateSuggest(videoParams.currate);
        YLKLog.info3("YLKCamera", "setResolutionModifyConfigs : videoParams = [" + videoParams + "]");
        // Resolution steps and their interval come straight from VideoParams, which read the
        // interval from AnchorConfigManager when it was built.
        cameraSurfaceView.setResolutionModifyConfigs(videoParams.modifyConfigs, videoParams.intervalSeconds);
        cameraSurfaceView.setHardwareEncoderAvailable(VideoEncoderUtils.isHardware(videoParams.encodeType));
    }

    /**
     * 开始相机
     * @param params 预览参数
     */
    private void startCamera(PreviewParams params) {
        // Precondition: state is Closed; a second startPreview without stopPreview in between
        // fails this assertion.
        junit.framework.Assert.assertEquals("不应该在已经open时重复打开Camera", State.Closed, state);
        camera.startPreview(params.width, params.height, params.fps, params.cameraFacing, params.displayPortrait, params.resMode);
        cameraSurfaceView.setFilterType(FilterType.BeautyFace);
        state = State.Opened;
        // Registered under the name reset and run when stopCapturing flushes the CleanupManager.
        logger.addCleanup("reset", new Runnable() {
            @Override
            public void run() {
                camera.stopPreview();
                state = State.Closed;
            }
        });
    }

    /**
     * 终止采集
     */
    private void stopCapturing() {
        YLKLog.info3("YLKCamera", "stopCapturing");
        logger.flush2((CleanupManager.FlushListener) null);
    }

    /**
     * 开始编码推流
     */
    void startStreaming() {
        YLKLog.info3("YLKCamera", "startStreaming isStarted: " + isStarted);

        // Repeated calls while started return here, so only one listener and one encoder start
        // exist per streaming session.
        if (isStarted) {
            return;
        }

        IEncoderListener encoderListener = new IEncoderListener() {

            @Override
            public void onEncodeStat(int bitrate, int fps) {
                // encodeCallback is read at each event, so setEncodeCallback takes effect even
                // during streaming; it must not be null, since it is called without a check.
                encodeCallback.onEncodeStat2(bitrate, fps);
                YLKLog.info3("YLKCamera", "onEncodeStat bitrate: " + bitrate + " fps: " + fps);
            }

            @Override
            public void onEncodeResolution(int width, int height) {
                encodeCallback.onEncodeResolution2(width, height);
                YLKLog.info3("YLKCamera", "onEncodeResolution w: " + width + " h: " + height);
            }

            @Override
            public void onEncodeFirstFrame() {
                YLKLog.info3("YLKCamera", "onEncodeFirstFrame");
                encodeCallback.onEncodeFirstFrame2();
            }

            @Override
            public void onEncodeEncParam(final String paramJson) {
                YLKLog.info3("YLKCamera", "onEncodeEncParam:" + paramJson);
                encodeCallback.onEncodeEncParam2(paramJson);
            }

            @Override
            public void onEncoderSwitch() {
                YLKLog.info3("YLKCamera", "onEncoderSwitch");
            }

            @Override
            public void onEncodeFrameData(byte[] data, int len, long pts2x, long ts, int frame_type, VideoEncoderType vet) {
                // Encoded frames are dropped while no FrameCallback is set.
                if (frameCallback != null) {
                    frameCallback.onFrameData(data, len, pts2x, ts, frame_type, vet);
                }
            }
        };

        // The listener is set before the encoder starts, so events from the first frame on reach
        // it.
        cameraSurfaceView.setEncoderListener(encoderListener);
        cameraSurfaceView.startEncoder();
        isStarted = true;
    }

    /**
     * 终止编码推流
     */
    void stopStreaming() {
        YLKLog.info3("YLKCamera", "stopStreaming isStarted:" + isStarted);

        if (isStarted) {
            // The flag is cleared first, then the encoder stops and the listener is removed, so
            // frame data stops reaching frameCallback.
            isStarted = false;
            cameraSurfaceView.stopEncoder();
            cameraSurfaceView.setEncoderListener(null);
        }
    }

    /**
     * 设置回调
     * @see YLKCamera#frameCallback
     * @see FrameSource.FrameCallback
     * @param cb
     */
    public void setFrameCallback(FrameSource.FrameCallback cb) {
        YLKLog.info3("YLK", "YLKCamera.setFrameCallback: " + cb);
        // Read for each encoded frame, so it may be set or replaced before or during streaming.
        frameCallback = cb;
    }

    /**
     * 状态枚举
     */
    private enum State {
        Closed,
        Opened,
    }

    /**
     * 设置编码回调
     * @param encodeCallback 回调
     */
    void setEncodeCallback(EncodeCallback encodeCallback) {
        // Replaces the default callback whose methods do nothing.
        this.encodeCallback = encodeCallback;
    }

    /**
     * 编码回调
     */
    interface EncodeCallback {
        void onEncodeFirstFrame2();

        void onEncodeStat2(int bitrate, int fps);

        void onEncodeEncParam2(String paramJson);

        void onEncodeResolution2(int width, int height);
    }
}
