/*
 * Holds, in final fields apart from lowDelay, one encode configuration built from
 * LiveMeta.EncodeMeta. It copies sizes and frame rates, multiplies every rate by 1000, maps encode
 * ids to VideoEncoderType, and turns each modify entry into a ResolutionModifyConfig.
 * YLKCamera.changeEncodeParams reads it to build the encoder config.
 */
package com.yy.yylivekit.anchor;

import com.yy.mediaframework.base.VideoEncoderType;
import com.yy.mediaframework.inteligence.common.ResolutionModifyConfig;
import com.yy.yylivekit.config.AnchorConfigManager;
import com.yy.yylivekit.model.LiveMeta;
import com.yy.yylivekit.utils.VideoEncoderUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 视频参数
 * 封装视频编码相关各参数
 */
public class VideoParams {
    public final int key;
    public final int isDefault;
    public final int width;
    public final int height;
    public final int codeRate;
    public final int currate;
    /**
     * The only non-final field; it defaults to false, may be set after construction, and YLKCamera
     * copies it into VideoEncoderConfig.mLowDelay.
     */
    public boolean lowDelay = false;
    public final int frameRate;
    public final int minrate;
    public final int maxrate;
    public final VideoEncoderType encodeType;
    public final String encodeParam;
    public final int intervalSeconds;
    public final int preViewWidth;
    public final int preViewHeight;
    public final int preViewFrameRate;
    public final List<ResolutionModifyConfig> modifyConfigs;

    final int[] h264Default = {800, 1800, 3999};
    final int[] h265Default = {700, 1500, 3000};

    public VideoParams(LiveMeta.EncodeMeta meta) {
        key = meta.key;
        isDefault = meta.isDefault;
        width = meta.width;
        height = meta.height;
        // Rates in the meta are scaled by 1000 here: codeRate 800 becomes 800000, the same unit
        // YLKCamera's default VideoEncoderConfig uses (800 * 1000). Meta values above 2147483
        // overflow int.
        codeRate = meta.codeRate * 1000;
        currate = meta.currate * 1000;
        minrate = meta.minRate * 1000;
        maxrate = meta.maxRate * 1000;
        frameRate = meta.frameRate;
        // Converted through VideoEncoderUtils.fromEncodeId, the same conversion used for each
        // modify entry below.
        encodeType = VideoEncoderUtils.fromEncodeId(meta.type);
        encodeParam = meta.param;
        // Read once here, so later changes in AnchorConfigManager do not affect an existing
        // VideoParams.
        intervalSeconds = AnchorConfigManager.INSTANCE.modifyInterval();
        preViewWidth = meta.pvWidth;
        preViewHeight = meta.pvHeight;
        preViewFrameRate = meta.pvFrameRate;
        modifyConfigs = new ArrayList<>();

        // meta.modifyMetaList must not be null; an empty list leaves modifyConfigs empty.
        for (LiveMeta.ModifyMeta config : meta.modifyMetaList) {
            // Only the min and max code rates are scaled by 1000; the frame rates are passed as
            // given.
            modifyConfigs.add(new ResolutionModifyConfig(
                    config.width,
                    config.height,
                    config.minCodeRate * 1000,
                    config.maxCodeRate * 1000,
                    config.minFrameRate,
                    config.maxFrameRate,
                    VideoEncoderUtils.fromEncodeId(config.encodeId),
                    config.encodeParam));
        }
    }

    @Override
    public String toString() {
        return "VideoParams{" +
                "key=" + key +
                ", isDefault=" + isDefault +
                ", width=" + width +
                ", height=" + height +
                ", codeRate=" + codeRate +
                ", currate=" + currate +
                ", lowDelay=" + lowDelay +
                ", frameRate=" + frameRate +
                ", minrate=" + minrate +
                ", maxrate=" + maxrate +
                ", encodeType=" + encodeType +
                ", encodeParam='" + encodeParam + '\'' +
                ", intervalSeconds=" + intervalSeconds +
                ", preViewWidth=" + preViewWidth +
                ", preViewHeight=" + preViewHeight +
                ", preViewFrameRate=" + preViewFrameRate +
                ", modifyConfigs=" + modifyConfigs +
                ", h264Default=" + Arrays.toString(h264Default) +
                ", h265Default=" + Arrays.toString(h265Default) +
                '}';
    }
}
