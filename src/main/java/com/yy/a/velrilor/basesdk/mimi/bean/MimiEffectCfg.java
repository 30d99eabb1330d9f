/*
 * Gson-mapped effect settings: each @SerializedName ties a field to its JSON key. A key absent
 * from the JSON leaves its field at the Java default.
 */
package com.yy.a.velrilor.basesdk.mimi.bean;

import com.google.gson.annotations.SerializedName;

public class MimiEffectCfg {
    @SerializedName("duration")
    public float duration;
    @SerializedName("url")
    public String url;
    @SerializedName("htmlText")
    public String htmlText;
    @SerializedName("android")
    public AndroidConfig android;

    /**
     * True only when both the android block and its contentEdgeInsets are present, so after a true
     * result callers can read the insets without null checks.
     */
    public boolean hasAndroidConfig() {
        return android != null && android.contentEdgeInsets != null;
    }

    public static class AndroidConfig {
        @SerializedName("width")
        public float width;
        @SerializedName("height")
        public float height;

        @SerializedName("contentEdgeInsets")
        public ContentEdge contentEdgeInsets;
    }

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
