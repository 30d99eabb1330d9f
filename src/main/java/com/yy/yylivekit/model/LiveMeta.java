/*
 * Describes one live stream's configuration as nested value objects: a LiveMeta holds a level, a
 * group string, a VideoMeta (stream name plus EncodeMeta) and an AudioMeta (stream name plus
 * group). The EncodeMeta constructor turns -1 in several fields into defaults and never lets the
 * preview frame rate fall below the encode frame rate. swapSize builds a copy of an EncodeMeta
 * with every width and height exchanged, including those of each ModifyMeta rule. Most fields are
 * final, but EncodeMeta.type and param and ModifyMeta.encodeId and encodeParam can be reassigned
 * after construction.
 */
package com.yy.yylivekit.model;

import java.util.ArrayList;
import java.util.List;

public class LiveMeta {
    /**
     * Both references are final, but the EncodeMeta it points to still has reassignable type and
     * param fields.
     */
    public static class VideoMeta {
        public final String streamName;
        public final EncodeMeta encode;

        public VideoMeta(String streamName, EncodeMeta encode) {
            this.streamName = streamName;
            this.encode = encode;
        }

        @Override
        public String toString() {
            return "VideoMeta{" +
                "name='" + streamName + '\'' +
                ", encode=" + encode +
                '}';
        }
    }

    /**
     * Encoding parameters for one video stream, plus the rules in modifyMetaList. The constructor
     * resolves -1 values, so every stored rate and preview size is already a concrete number.
     */
    public static class EncodeMeta {
        //是否默认
        public final int isDefault;
        public final int key;
        //宽
        public final int width;
        //高
        public final int height;
        //码率
        public final int codeRate;
        //当前码率
        public final int currate;
        //最小码率
        public final int minRate;
        //最大码率
        public final int maxRate;
        //帧率
        public final int frameRate;
        //类型
        public int type;
        /**
         * The preview size defaults to 720 by 1280 when -1 is passed, and swapSize exchanges
         * pvWidth and pvHeight together with width and height.
         */
        public final int pvWidth;
        public final int pvHeight;
        /**
         * Always at least frameRate once construction finishes.
         */
        public final int pvFrameRate;
        //参数
        public String param;
        //调整规则
        public final List<ModifyMeta> modifyMetaList;

        public EncodeMeta(int isDefault, int key, int width, int height, int codeRate,
                          int currate, int minRate, int maxRate, int frameRate, int type,
                          String param, int pvWidht, int pvHeight, int pvFrameRate,
                          List<ModifyMeta> modifyMetaList) {
            // A null param makes junit's assertNotNull throw AssertionFailedError, so construction
            // fails before any field is set.
            junit.framework.Assert.assertNotNull((Object) param);
            this.isDefault = isDefault;
            this.key = key;
            this.width = width;
            this.height = height;
            this.codeRate = codeRate;
            // Only -1 means "same as codeRate": codeRate 800 with currate -1 stores 800, while any
            // other value, including other negatives, is kept as given.
            this.currate = currate == -1 ? codeRate : currate;
            // -1 falls back to 100 for the minimum and 1200 for the maximum; any other value is
            // stored unchanged.
            this.minRate = minRate == -1 ? 100 : minRate;
            this.maxRate = maxRate == -1 ? 1200 : maxRate;
            this.frameRate = frameRate;
            this.param = param;
            this.type = type;
            this.pvWidth = pvWidht == -1 ? 720 : pvWidht;
            this.pvHeight = pvHeight == -1 ? 1280 : pvHeight;
            // Example: pvFrameRate 30 with frameRate 24 stores 30; pvFrameRate 15 with frameRate
            // 24 stores 24; pvFrameRate 0 or -1 stores frameRate.
            this.pvFrameRate = (pvFrameRate > 0 && pvFrameRate >= frameRate) ? pvFrameRate : frameRate;

            // The list is stored by reference, not copied, and swapSize iterates it, so it must be
            // non-null whenever swapSize reaches its copy loop.
            this.modifyMetaList = modifyMetaList;
        }

        @Override
        public String toString() {
            return "EncodeMeta{" +
                "isDefault=" + isDefault +
                ", key=" + key +
                ", width=" + width +
                ", height=" + height +
                ", codeRate=" + codeRate +
                ", currate=" + currate +
                ", minrate=" + minRate +
                ", maxrate=" + maxRate +
                ", frameRate=" + frameRate +
                ", pvWidth=" + pvWidth +
                ", pvHeight=" + pvHeight +
                ", pvFrameRate=" + pvFrameRate +
                ", type=" + type +
                ", param='" + param + '\'' +
                ", modifyMetaList=" + modifyMetaList +
                '}';
        }

        /**
         * Returns the same object when width >= height, so landscape or square input is never
         * copied; the check ignores the preview size. Otherwise, for example, 720x1280 becomes
         * 1280x720, pv 720x1280 becomes 1280x720, and each rule's size is swapped too. The copy
         * goes through the constructor with already-resolved values, so no -1 default is applied a
         * second time.
         */
        public static EncodeMeta swapSize(EncodeMeta encodeMeta) {
            if (encodeMeta.width >= encodeMeta.height) {
                return encodeMeta;
            }

            // A new list of new ModifyMeta objects, so the rules held by the input EncodeMeta are
            // left unchanged.
            ArrayList<ModifyMeta> modifyMetaList = new ArrayList<>();
            for (ModifyMeta modifyMeta : encodeMeta.modifyMetaList) {
                modifyMetaList.add(new ModifyMeta(
                    modifyMeta.height,
                    modifyMeta.width,
                    modifyMeta.minCodeRate,
                    modifyMeta.maxCodeRate,
                    modifyMeta.minFrameRate,
                    modifyMeta.maxFrameRate,
                    modifyMeta.encodeId,
                    modifyMeta.encodeParam
                ));
            }

            // Passing height in the width slot and pvHeight in the pvWidth slot performs the swap;
            // the other fields are passed through unchanged.
            return new EncodeMeta(
                encodeMeta.isDefault,
                encodeMeta.key,
                encodeMeta.height,
                encodeMeta.width,
                encodeMeta.codeRate,
                encodeMeta.currate,
                encodeMeta.minRate,
                encodeMeta.maxRate,
                encodeMeta.frameRate,
                encodeMeta.type,
                encodeMeta.param,
                encodeMeta.pvHeight,
                encodeMeta.pvWidth,
                encodeMeta.pvFrameRate,
                modifyMetaList
            );
        }
    }

    /**
     * One adjustment rule: a target size with code-rate and frame-rate ranges, plus an encodeId
     * and encodeParam that stay reassignable. The constructor stores every value as given, with no
     * defaults or range checks.
     */
    public static class ModifyMeta {
        //宽
        public final int width;
        //高
        public final int height;
        //最小码率
        public final int minCodeRate;
        //最大码率
        public final int maxCodeRate;
        //最小帧率
        public final int minFrameRate;
        //最大帧率
        public final int maxFrameRate;
        //编码id
        public int encodeId;
        //编码参数
        public String encodeParam;

        public ModifyMeta(int width, int height, int minCodeRate, int maxCodeRate,
                          int minFrameRate, int maxFrameRate, int encodeId, String encodeParam) {
            this.width = width;
            this.height = height;
            this.minCodeRate = minCodeRate;
            this.maxCodeRate = maxCodeRate;
            this.minFrameRate = minFrameRate;
            this.maxFrameRate = maxFrameRate;
            this.encodeId = encodeId;
            this.encodeParam = encodeParam;
        }

        @Override
        public String toString() {
            return "ModifyMeta{" +
                "width=" + width +
                ", height=" + height +
                ", minCodeRate=" + minCodeRate +
                ", maxCodeRate=" + maxCodeRate +
                ", minFrameRate=" + minFrameRate +
                ", maxFrameRate=" + maxFrameRate +
                ", encodeId=" + encodeId +
                ", encodeParam='" + encodeParam + '\'' +
                '}';
        }
    }

    /**
     * Audio side of the configuration: a stream name and a group string, both stored as given.
     */
    public static class AudioMeta {
        //音频名称
        public final String streamName;
        //分组规则
        public final String group;

        public AudioMeta(String streamName, String group) {
            this.streamName = streamName;
            this.group = group;
        }

        @Override
        public String toString() {
            return "AudioMeta{" +
                "name='" + streamName + '\'' +
                ", group='" + group + '\'' +
                '}';
        }
    }


    public final int level;
    //视频配置
    public final VideoMeta video;
    //音频配置
    public final AudioMeta audio;

    //分组规则
    public final String group;


    /**
     * Stores the references without null checks; toString still works with nulls because string
     * concatenation prints them as "null".
     */
    public LiveMeta(int level, VideoMeta video, AudioMeta audio, String group) {
        this.level = level;
        this.video = video;
        this.audio = audio;
        this.group = group;
    }

    @Override
    public String toString() {
        return "LiveMeta{" +
            "level=" + level +
            ", video=" + video +
            ", audio=" + audio +
            ", group='" + group + '\'' +
            '}';
    }
}
