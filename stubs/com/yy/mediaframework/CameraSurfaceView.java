// Stand-in for the video SDK's capture and encode view (com.yy.mediaframework.CameraSurfaceView),
// which no registry serves. There is no camera picture to encode: while the encoder runs it turns
// out placeholder frames at the configured rate (a key frame each second), reporting the
// resolution and the first frame the way the SDK's encoder does.
package com.yy.mediaframework;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.yy.mediaframework.background.Background;
import com.yy.mediaframework.base.VideoEncoderConfig;
import com.yy.mediaframework.base.VideoEncoderType;
import com.yy.mediaframework.gpuimage.FilterType;
import com.yy.mediaframework.inteligence.common.ResolutionModifyConfig;
import com.yy.mediaframework.stat.VideoDataStat;
import com.yy.mediaframework.utils.YMFLog;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CameraSurfaceView extends SurfaceView {
    private static final String TAG = "CameraSurfaceView";

    private VideoEncoderConfig encoderConfig;
    private IEncoderListener encoderListener;
    private ScheduledExecutorService encoder;
    private long frameIndex;
    private boolean resumed;
    private boolean lowDelay;
    private boolean hardwareEncoderAvailable = true;
    private int bitrateSuggest;
    private int deltaPtsMillis;
    private boolean keyFrameRequested;
    private FilterType filterType = FilterType.Normal;
    private float thinFace;
    private float beauty;
    private String lookupTable;
    private String[] faceModelPaths;
    private List<ResolutionModifyConfig> modifyConfigs;
    private Bitmap backgroundBitmap;
    private Background background;

    public CameraSurfaceView(Context context) {
        super(context);
    }

    public CameraSurfaceView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void setEncoderConfig(VideoEncoderConfig config) {
        encoderConfig = config;
    }

    public synchronized void setEncoderListener(IEncoderListener listener) {
        encoderListener = listener;
    }

    public synchronized void onResume() {
        resumed = true;
    }

    public synchronized void onPause() {
        resumed = false;
    }

    public synchronized void startEncoder() {
        if (encoder != null || encoderConfig == null) {
            return;
        }
        frameIndex = 0;
        long periodMs = 1000L / Math.max(1, encoderConfig.mFrameRate);
        encoder = Executors.newSingleThreadScheduledExecutor();
        encoder.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                encodeFrame();
            }
        }, 0, periodMs, TimeUnit.MILLISECONDS);
        YMFLog.info(TAG, "encoder started: " + encoderConfig);
    }

    public synchronized void stopEncoder() {
        if (encoder != null) {
            encoder.shutdown();
            encoder = null;
            YMFLog.info(TAG, "encoder stopped after " + frameIndex + " frames");
        }
    }

    private synchronized void encodeFrame() {
        if (encoder == null) {
            return;
        }
        IEncoderListener listener = encoderListener;
        VideoEncoderConfig config = encoderConfig;
        int fps = Math.max(1, config.mFrameRate);
        if (frameIndex == 0 && listener != null) {
            listener.onEncodeResolution(config.mEncodeWidth, config.mEncodeHeight);
            listener.onEncodeFirstFrame();
        }
        boolean key = frameIndex % fps == 0 || keyFrameRequested;
        keyFrameRequested = false;
        long pts = frameIndex * 1000 / fps + deltaPtsMillis;
        // an Annex-B start code, the NAL header and the frame number
        byte[] data = {0, 0, 0, 1, (byte) (key ? 0x65 : 0x41),
                (byte) (frameIndex >> 16), (byte) (frameIndex >> 8), (byte) frameIndex};
        VideoEncoderType type = hardwareEncoderAvailable ? config.mEncoderType : toSoftware(config.mEncoderType);
        VideoDataStat.getInstance().onFrameEncoded();
        if (listener != null) {
            listener.onEncodeFrameData(data, data.length, pts, pts, key ? 1 : 0, type);
            if (frameIndex % fps == 0) {
                int bitrate = bitrateSuggest > 0 ? Math.min(bitrateSuggest, config.mBitRate) : config.mBitRate;
                listener.onEncodeStat(bitrate, fps);
            }
        }
        frameIndex++;
    }

    private static VideoEncoderType toSoftware(VideoEncoderType type) {
        switch (type) {
            case HARD_ENCODER_H264:
                return VideoEncoderType.SOFT_ENCODER_X264;
            case HARD_ENCODER_H265:
                return VideoEncoderType.SOFT_ENCODER_H265;
            default:
                return type;
        }
    }

    public synchronized void requestEncodeIFrame() {
        keyFrameRequested = true;
    }

    public synchronized void setNetworkBitrateSuggest(int bitrate) {
        bitrateSuggest = bitrate;
    }

    public synchronized void setResolutionModifyConfigs(List<ResolutionModifyConfig> configs, int intervalSeconds) {
        modifyConfigs = configs;
    }

    public synchronized void setHardwareEncoderAvailable(boolean available) {
        hardwareEncoderAvailable = available;
    }

    public synchronized void setLowDelayMode(boolean lowDelay) {
        this.lowDelay = lowDelay;
    }

    public synchronized void setDeltaYYPtsMillions(int deltaMillis) {
        deltaPtsMillis = deltaMillis;
    }

    /** Face-thinning strength for the beauty filter; the plain frames this stand-in makes keep it. */
    public synchronized void setThinFaceParam(float value) {
        thinFace = value;
    }

    /** Skin-smoothing strength for the beauty filter. */
    public synchronized void setBeautyParam(float value) {
        beauty = value;
    }

    /** Path of the colour lookup table of the current filter. */
    public synchronized void setLookupTable(String path) {
        lookupTable = path;
    }

    public synchronized void setFilterType(FilterType type) {
        filterType = type;
    }

    public synchronized void setVenusFaceModelPathOption(String[] paths) {
        faceModelPaths = paths;
    }

    public synchronized void setBackgroundPublishBitmap(Bitmap bitmap) {
        backgroundBitmap = bitmap;
    }

    public synchronized void setBackground(Background background) {
        this.background = background;
    }

    public boolean onTouch(MotionEvent event) {
        return false;
    }

    private boolean mirror;

    /** The front camera's picture is shown mirrored (kept for the preview's drawing). */
    public synchronized void enableMirror(boolean enable) {
        mirror = enable;
    }
}
