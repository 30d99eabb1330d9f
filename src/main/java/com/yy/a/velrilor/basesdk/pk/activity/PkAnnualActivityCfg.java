/*
 * Describes an activity card in two layouts, read by Gson: closeConfig comes from fold_conf for
 * the normal card and openConfig from extend_conf for the expanded one. Callers read values
 * through getters, and no setters exist, so any key missing from the JSON leaves its field null or
 * 0. Colors and URLs stay raw strings exactly as sent. The expanded layout adds per-key data
 * settings and nine-patch insets for stretching the background.
 */
package com.yy.a.velrilor.basesdk.pk.activity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PkAnnualActivityCfg {
    @Keep
    private int version;//配置版本号
    @Keep
    @SerializedName("fold_conf")
    private CloseConfig closeConfig;//常态页面配置
    @Keep
    @SerializedName("extend_conf")
    private OpenConfig openConfig;//展开态页面配置

    /**
     * Returns the raw version number from the JSON, or 0 when the key is missing.
     */
    public int getVersion() {
        return version;
    }

    /**
     * Null when fold_conf is absent, so callers must check before reading nested values.
     */
    public CloseConfig getCloseConfig() {
        return closeConfig;
    }

    /**
     * Null when extend_conf is absent; check before use, just as with getCloseConfig.
     */
    public OpenConfig getOpenConfig() {
        return openConfig;
    }

    public static class CloseConfig {
        @Keep
        private int width;//卡片宽度
        @Keep
        private int height;//卡片高度
        @Keep
        @SerializedName("bg_logo")
        private String bgUrl;//背景图url
        @Keep
        @SerializedName("title_color")
        private String titleColor;//title颜色
        @Keep
        @SerializedName("subtitle_color")
        private String subTitleColor;//子title颜色
        @Keep
        @SerializedName("subtitle_background_color")
        private String subTitleBgColor;//子title背景颜色
        @Keep
        @SerializedName("expand_color")
        private String expandTextColor;//展开标签颜色

        /**
         * Returned as the plain int from the JSON, with no unit conversion in this class.
         */
        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public String getSubTitleColor() {
            return subTitleColor;
        }

        public String getSubTitleBgColor() {
            return subTitleBgColor;
        }

        public String getBgUrl() {
            return bgUrl;
        }
    }

    public static class OpenConfig {
        @Keep
        private int width;//卡片宽度
        @Keep
        private int height;//卡片高度
        @Keep
        @SerializedName("bg_logo")
        private String bgUrl;//背景图url
        @Keep
        @SerializedName("title_color")
        private String titleColor;//title颜色
        @Keep
        @SerializedName("title_background_color")
        private String titleBgColor;//title背景颜色
        @Keep
        @SerializedName("key_color")
        private String keyColor;//key颜色
        @Keep
        @SerializedName("detail_url")
        private String detailUrl;//活动详情url
        @Keep
        @SerializedName("section_separator_color")
        private String separatorColor;//分割线颜色
        /**
         * Null when key_conf is missing; each entry describes one data key shown on the expanded
         * card, in the order the JSON lists them.
         */
        @Keep
        @SerializedName("key_conf")
        private List<KeyConfig> keyConfigList;//key配置
        /**
         * Null when figure_ninth_conf is missing, so the background has no stretch insets to
         * apply.
         */
        @Keep
        @SerializedName("figure_ninth_conf")
        private NinePatchConfig ninePatchConfig;//九宫图配置

        public int getWidth() {
            return width;
        }

        public String getKeyColor() {
            return keyColor;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public String getTitleBgColor() {
            return titleBgColor;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getBgUrl() {
            return bgUrl;
        }

        public String getSeparatorColor() {
            return separatorColor;
        }

        public List<KeyConfig> getKeyConfigList() {
            return keyConfigList;
        }

        public NinePatchConfig getNinePatchConfig() {
            return ninePatchConfig;
        }

        /**
         * One entry of key_conf: the data key to show, its display label and its colors; dataType
         * is the raw int from data_type, passed through unchanged.
         */
        public static class KeyConfig {
            @Keep
            @SerializedName("data_type")
            private int dataType;
            @Keep
            private String key;
            @Keep
            @SerializedName("key_name")
            private String keyName;//键描述名字
            @Keep
            @SerializedName("data_color")
            private String dataColor;//数据的颜色
            @Keep
            @SerializedName("numerator_color")
            private String numeratorColor;//分子的颜色

            public String getKeyName() {
                return keyName;
            }

            public String getDataColor() {
                return dataColor;
            }

            public String getKey() {
                return key;
            }

            public int getDataType() {
                return dataType;
            }

            public String getNumeratorColor() {
                return numeratorColor;
            }
        }

        /**
         * Stretch insets for the nine-patch background, one int per side, each 0 when its key is
         * absent.
         */
        public static class NinePatchConfig {
            @Keep
            private int top;
            @Keep
            private int bottom;
            @Keep
            private int left;
            @Keep
            private int right;

            public int getTop() {
                return top;
            }

            public int getBottom() {
                return bottom;
            }
        }
    }
}
