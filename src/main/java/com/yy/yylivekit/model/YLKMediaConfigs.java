/*
 * Holds media settings: default H.264 and H.265 resolution thresholds, an H.265 decode switch,
 * per-channel threshold overrides and a gear-to-encoder map. The threshold getters look up the
 * channel from YLKLive.getInstance().getChannel() on every call, so their results follow the
 * current channel and fall back to the defaults when it has no usable override. The capability
 * checks query the Android SDK level and the media libraries directly. The fields are final, but
 * the lists and maps are stored by reference, not copied.
 */
package com.yy.yylivekit.model;

import android.os.Build;

import com.norletix.video.HwCodecConfig;
import com.norletix.video.MediaVideoImp;
import com.yy.videoplayer.decoder.H264DecRender;
import com.yy.yylivekit.YLKLive;
import com.bratevik.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YLKMediaConfigs {
    // 分辨率的阈值
    private final List<Integer> h264Thresholds;
    private final List<Integer> h265Thresholds;

    // h265解码开关
    private final int h265DecodeEnable;
    // 按频道区分的配置
    private final Map<ChannelInfo, Map<String, List<Integer>>> specialConfig;
    // 编码器相关配置
    private final Map<Integer, Integer> gearEncoderConf;

    /**
     * Delegates with a new empty map, so getGearEncoderConf returns an empty map rather than null
     * on this path.
     */
    public YLKMediaConfigs(List<Integer> h264Thresholds,
                           List<Integer> h265Thresholds,
                           Integer h265DecodeEnable,
                           Map specialConfig) {
        this(h264Thresholds, h265Thresholds, h265DecodeEnable, specialConfig, new HashMap<Integer, Integer>());
    }

    /**
     * specialConfig arrives as a raw Map and is not type-checked here, so entries of the wrong
     * type only fail when a getter reads them. h265DecodeEnable must be non-null, because
     * assigning it to the int field unboxes it.
     */
    public YLKMediaConfigs(List<Integer> h264Thresholds,
                           List<Integer> h265Thresholds,
                           Integer h265DecodeEnable,
                           Map specialConfig,
                           Map<Integer, Integer> gearEncoderConf) {
        this.h264Thresholds = h264Thresholds;
        this.h265Thresholds = h265Thresholds;
        this.h265DecodeEnable = h265DecodeEnable;
        this.specialConfig = specialConfig;
        this.gearEncoderConf = gearEncoderConf;
    }

    /**
     * Values of 0 or less mean disabled and any positive value means enabled; for example, 1 is
     * enabled but not forced.
     */
    public boolean isH265DecodeEnabled() {
        return h265DecodeEnable > 0;
    }

    public boolean isH265DecodeForced() {
        return h265DecodeEnable == 2;
    }

    /**
     * Takes the first non-empty step of the override chain: the override map, then the current
     * channel's entry, then its "h264" list. If any step is missing or empty, it uses the default
     * list. Each call returns a new array, so callers can change it without affecting this config.
     */
    public Integer[] getH264Thresholds() {
        if (!CommonUtils.isEmpty(specialConfig)) {
            ChannelInfo channelInfo = YLKLive.getInstance().getChannel();
            Map<String, List<Integer>> gearConfig = specialConfig.get(channelInfo);
            if (!CommonUtils.isEmpty(gearConfig)) {
                List<Integer> h264Config = gearConfig.get("h264");
                if (!CommonUtils.isEmpty(h264Config)) {
                    return h264Config.toArray(new Integer[0]);
                }
            }
        }
        return h264Thresholds.toArray(new Integer[0]);
    }

    /**
     * Same lookup as getH264Thresholds, but reads the "h265" list and falls back to
     * h265Thresholds.
     */
    public Integer[] getH265Thresholds() {
        if (!CommonUtils.isEmpty(specialConfig)) {
            ChannelInfo channelInfo = YLKLive.getInstance().getChannel();
            Map<String, List<Integer>> gearConfig = specialConfig.get(channelInfo);
            if (!CommonUtils.isEmpty(gearConfig)) {
                List<Integer> h265Config = gearConfig.get("h265");
                if (!CommonUtils.isEmpty(h265Config)) {
                    return h265Config.toArray(new Integer[0]);
                }
            }
        }
        return h265Thresholds.toArray(new Integer[0]);
    }

    /**
     * Requires API level 16 (JELLY_BEAN) or later, HwCodecConfig not reporting UNSUPPORTED, and
     * H264DecRender being available. The && chain stops at the first failing check.
     */
    public boolean isHardwareDecodeSupported() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) &&
            HwCodecConfig.getSupport() != HwCodecConfig.Support.UNSUPPORTED &&
            H264DecRender.isAvailable();
    }

    /**
     * AVP data can be handed to the media SDK only once its library is loaded.
     */
    public boolean supportAvp() {
        return MediaVideoImp.isLoaded();
    }

    /**
     * Returns the stored map itself, not a copy, so changes made by a caller are visible through
     * this config.
     */
    public Map<Integer, Integer> getGearEncoderConf() {
        return gearEncoderConf;
    }

    @Override
    public String toString() {
        return "YLKMediaConfigs{" +
            "h264Thresholds=" + h264Thresholds +
            ", h265Thresholds=" + h265Thresholds +
            ", h265DecodeEnable=" + h265DecodeEnable +
            ", gearEncoderConf=" + gearEncoderConf +
            ", specialConfig=" + specialConfig +
            '}';
    }
}
