/*
 * Holds a player's line number, quality gear and video source, filled from a Builder whose
 * defaults are -1 for line and source and the shared defaultGear for quality. The built object
 * stays mutable through its setters.
 */
package com.yy.yylivekit.audience;

import com.yy.yylivekit.model.VideoGearInfo;

/**
 * description：播放器配置信息
 *
 */
class PlayerConfig {


    /**
     * Builders that never set quality all carry this same instance; since the field is not final,
     * replacing it changes the default only for builders created afterwards.
     */
    static VideoGearInfo defaultGear = new VideoGearInfo(1, "标清", 100, 600);

    private int lineNum;
    private VideoGearInfo quality;
    private int videoSource;

    /**
     * Copies the builder's values once, so later changes to the builder do not reach this config.
     */
    public PlayerConfig(Builder builder) {
        lineNum = builder.lineNum;
        quality = builder.quality;
        videoSource = builder.videoSource;
    }

    public int getLineNum() {
        return lineNum;
    }

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }

    public VideoGearInfo getQuality() {
        return quality;
    }

    public void setQuality(VideoGearInfo quality) {
        this.quality = quality;
    }

    public int getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(int videoSource) {
        this.videoSource = videoSource;
    }

    @Override
    public String toString() {
        return "PlayerConfig{" +
                "lineNum=" + lineNum +
                ", quality=" + quality +
                ", videoSource=" + videoSource +
                '}';
    }

    static class Builder {
        /**
         * 线路
         */
        private int lineNum = -1;
        /**
         * 清晰度
         */
        private VideoGearInfo quality = defaultGear;
        /**
         * 视频源
         */
        private int videoSource = -1;

        public int getLineNum() {
            return lineNum;
        }

        public Builder setLineNum(int lineNum) {
            this.lineNum = lineNum;
            return this;
        }

        public VideoGearInfo getQuality() {
            return quality;
        }

        public Builder setQuality(VideoGearInfo quality) {
            this.quality = quality;
            return this;
        }

        public int getVideoSource() {
            return videoSource;
        }

        public Builder setVideoSource(int videoSource) {
            this.videoSource = videoSource;
            return this;
        }

        /**
         * Each call returns a new config, so one builder can produce several.
         */
        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }

}
