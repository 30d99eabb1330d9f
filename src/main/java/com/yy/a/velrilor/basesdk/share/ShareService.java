package com.yy.a.velrilor.basesdk.share;

import android.app.Activity;
import android.graphics.Bitmap;

public interface ShareService {

    ShareInfo getShareInfo();

    /**
     * Log calls for this share go to the given callback.
     */
    void shareTo(int channelId, Activity activity, ShareCallback callback);

    String getShareTitle(int channelId);

    void recordShare(long channelOwnerId, int shareType);

    void reportShareStats(long channelId, long channelOwnerId, long shareTime, int shareType);

    /**
     * Unlike recordShare and reportShareStats, shareType is passed here as a String, not an int.
     */
    void recordShareResult(long channelOwnerId, String result, String shareType);

    /**
     * 分享到三方平台。
     *
     * @param shareType    三方平台类型
     * @param title        标题名称
     * @param description  描述内容
     * @param imageUrl     图片地址
     * @param clickitemurl 跳转地址
     * @param bitmap       图片bitmap
     * @param callback     分享回调
     */
    void shareToPlatform(Activity activity, int shareType, String title, String description, String imageUrl, String clickitemurl,
                         Bitmap bitmap, ShareResultListener callback);

    /**
     * Takes the same platform codes as shareToPlatform; enablePlatform turns one on.
     */
    boolean isPlatformEnabled(int shareType);

    /** The share SDK's name of the platform. */
    String getPlatformName(int shareType);

    /**
     * @param shareType 平台类型
     */
    void enablePlatform(int shareType);
}
