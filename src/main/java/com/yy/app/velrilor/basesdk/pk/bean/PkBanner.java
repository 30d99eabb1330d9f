/*
 * Gson target for a PK banner: image url, display duration, HTML text, and an android block with
 * size, font size and content insets.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

import com.google.gson.annotations.SerializedName;

public class PkBanner {
    @SerializedName("url")
    public String url;

    @SerializedName("duration")
    public float duration;

    @SerializedName("android")
    public PkBannerMargin android;

    @SerializedName("htmlText")
    public String htmlText;

    /**
     * True only when both the android block and its insets were present, so a caller can then read
     * android.contentEdgeInsets without more null checks.
     */
    public boolean hasAndroidInsets() {
        return android != null && android.contentEdgeInsets != null;
    }

    public static class PkBannerMargin {

        @SerializedName("width")
        public float width;

        @SerializedName("height")
        public float height;

        @SerializedName("fontSize")
        public int fontSize;

        @SerializedName("contentEdgeInsets")
        public ContentEdge contentEdgeInsets;
    }

    /**
     * Insets as floats, as the JSON gives them; a missing key leaves 0.
     */
    public static class ContentEdge {
        @SerializedName("top")
        public float top;
        @SerializedName("left")
        public float left;
        @SerializedName("right")
        public float right;

        @Override
        public String toString() {
            return "ContentEdge{" +
                    "top=" + top +
                    ", left=" + left +
                    ", right=" + right +
                    '}';
        }
    }
}
