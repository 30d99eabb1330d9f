/*
 * A Gson model of theme assets. It holds lists of top or bottom bar items and function tab items,
 * each with image URLs tied to a tab, plus text and background colors for live notifications.
 */
package com.yy.a.velrilor.basesdk.config.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class AppTheme {

    /**
     * This field has no SerializedName, so the JSON key must equal the field name exactly.
     */
    public List<TopBarItem> topAndBottomItem;

    public List<FunctionTabItem> functionTab;

    public LiveNotifyItem liveNotifyItem;

    public static class TopBarItem {
        @SerializedName("url")
        public String url;
        @SerializedName("down")
        public String downUrl;
        @SerializedName("tab")
        public String tabName;
    }

    public static class FunctionTabItem {
        @SerializedName("tab")
        public int tabIndex;
        @SerializedName("normal")
        public String normalUrl;
        @SerializedName("down")
        public String downUrl;
    }

    @Keep
    public static class LiveNotifyItem {
        public String tab;
        public String normalTextColor;
        public String keyTextColor;
        public String bgColor;
    }

}
