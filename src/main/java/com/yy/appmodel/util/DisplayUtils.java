package com.yy.appmodel.util;

import android.content.Context;

import com.yy.core.velrilor.frameworks.utils.ScreenUtils;

/**
 * The older versions' names for screen sizes and dp conversions, over the app's ScreenUtils.
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    public static int dpToPx(float dp) {
        return ScreenUtils.dpToPx(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return ScreenUtils.dpToPx(context, dp);
    }

    public static int dip2px(float dp) {
        return ScreenUtils.dpToPx(dp);
    }

    public static int dip2px(Context context, float dp) {
        return ScreenUtils.dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return ScreenUtils.dpToPx(context, dp);
    }

    public static int dp2px(float dp) {
        return ScreenUtils.dpToPx(dp);
    }

    public static int dp2px(Context context, float dp) {
        return ScreenUtils.dpToPx(context, dp);
    }

    public static float dp2pxFloat(Context context, float dp) {
        return dp * ScreenUtils.getDensity(context);
    }

    public static int toPixels(Context context, float dp) {
        return ScreenUtils.dpToPx(context, dp);
    }
}
