/*
 * Wraps ShareSDK for third-party account requests, platform checks and posting shares, and keeps
 * one mutable ShareInfo that several methods fill in. recordShare and recordShareResult clear it
 * before writing, recordShare and loadShareImage fill it later from HTTP responses observed on the
 * main thread, and reportShareStats only overwrites imageUrl, so its contents depend on call
 * order. getShareInfo hands out that same object, and integer types 1 to 5 pick a platform through
 * getPlatformName.
 */
package com.yy.a.velrilor.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.a.velrilor.basesdk.share.ShareCallback;
import com.yy.a.velrilor.basesdk.share.ShareInfo;
import com.yy.a.velrilor.basesdk.share.ShareResultListener;
import com.yy.a.velrilor.basesdk.share.bean.ShareOtherAppImgInfo;
import com.yy.a.velrilor.basesdk.share.bean.ShareOtherAppInfo;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.http.HttpManager;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ShareService implements com.yy.a.velrilor.basesdk.share.ShareService {

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile ShareService sInstance;

    public static ShareService getInstance() {
        if (sInstance == null) {
            synchronized (ShareService.class) {
                if (sInstance == null) {
                    sInstance = new ShareService();
                }
            }
        }
        return sInstance;
    }

    private volatile ShareApi shareApi;
    /**
     * Never replaced, only cleared and refilled, so holders of the object returned by getShareInfo
     * see every later write.
     */
    private ShareInfo shareContent = new ShareInfo();

    private ShareService() {
    }

    public void init(Context context) {
        MobSDK.init(context);
        ShareSDK.setReadTimeout(5000);
        ShareSDK.setConnTimeout(5000);
    }

    /**
     * Runs a third-party account request rather than posting content: showUser starts it and the
     * listener forwards success, error or cancel to callback.
     */
    @Override
    public void shareTo(int type, Activity activity, ShareCallback callback) {
        Logger.info("ShareService", "login type = %d", type);
        String platformName = getPlatformName(type);
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform != null) {
            platform.SSOSetting(false); // 设置false表示使用SSO授权方式
            ShareSDK.setActivity(activity);
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Logger.info("ShareService", "third login onComplete: platform = %s, code = %d", platform.getName(), i);
                    if (!CollectionUtils.isEmpty(hashMap)) {
                        for (Map.Entry<String, Object> expandItem : hashMap.entrySet()) {
                            Logger.info("ShareService", "third login onComplete expand data info key = %s, value = %s", expandItem.getKey(), expandItem.getValue());
                        }
                    }
                    // On success the callback gets the platform name, the token and user id stored
                    // in the platform's db, the result code and the raw extra map logged just
                    // above.
                    callback.logDetailedEvent(platform.getName(), platform.getDb().getToken(), platform.getDb().getUserId(), i, hashMap);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Logger.error("ShareService", "third login onError: platform = %s, code = %d", platform.getName(), i, throwable);
                    callback.logError(platform.getName(), i, throwable);
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Logger.info("ShareService", "third login onCancel: platform = %s, code = %d", platform.getName(), i);
                    callback.logEvent(platform.getName(), i);
                }
            });
            // The listener is installed before this call because the outcome arrives only through
            // it.
            platform.showUser(null);
        } else {
            // Reached when ShareSDK returns no platform for the name; the callback gets code 500
            // and an IllegalArgumentException.
            callback.logError(platformName, 500, new IllegalArgumentException("未找到对应平台！"));
        }
    }

    @Override
    public void recordShare(final long shareId, int shareType) {
        // Clearing first means that when AppConfig is missing, or a request later fails, the
        // shared ShareInfo stays empty instead of holding the previous share.
        shareContent.clear();
        AppConfig config = ComMgrImpl.getInstance().getComponentById(0, AppConfig.class);
        if (config == null) {
            return;
        }
        // Type 1 needs two requests in sequence: the copywriter response fills content, then
        // loadShareImage fills linkUrl; any other type reads both fields from one live-share JSON
        // response.
        if (shareType == 1) {
            String pkShareUrl = config.getBaseUrl() + "yypk/stshare/";
            // Runs on the app's scheduled scheduler and delivers on the main thread; errors are
            // dropped and no Disposable is kept, so the request cannot be cancelled here.
            getShareApi().getStShareInfo(pkShareUrl).subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ShareOtherAppInfo>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(ShareOtherAppInfo shareOtherAppInfo) {
                    handleShareInfo(shareOtherAppInfo);
                }

                public void handleShareInfo(ShareOtherAppInfo shareOtherAppInfo) {
                    shareContent.content = shareOtherAppInfo.copywriter;
                    // Started only after the text arrives, so a failed first request also skips
                    // the image request.
                    loadShareImage(shareId);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            // For shareId 42 this gives the config base URL followed by
            // single_live_read/liveShare/42/.
            String shareUrl = config.getBaseUrl() + "single_live_read/liveShare/" + shareId + "/";
            getShareApi().getLiveShareInfo(shareUrl).subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(String data) {
                            handleShareJson(data);
                        }

                        void handleShareJson(String data) {
                            // Both fields become "" unless the JSON has code 0, and a body that is
                            // not JSON also gives "".
                            shareContent.content = ShareParser.parsePkShareContent(data);
                            shareContent.linkUrl = ShareParser.parsePkHeadUrl(data);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    @Override
    public void reportShareStats(long topId, long subId, long uid, int shareType) {
        // Sets only imageUrl, without clearing: type 1 builds a page link carrying uid, subId as
        // ssid and topId as channelId; every other type carries only topId as channelId.
        if (shareType == 1) {
            String shareUrl = "https://m.share.example/mobile/pages/pkshare?uid=" + uid + "&ssid=" + subId + "&channelId=" + topId;
            shareContent.imageUrl = shareUrl;
        } else {
            String shareUrl = "https://m.share.example/mobile/pages/plshare/?channelId=" + topId;
            shareContent.imageUrl = shareUrl;
        }
    }

    @Override
    public void recordShareResult(long channelId, String text, String imgPath) {
        shareContent.clear();
        // Locale.ENGLISH keeps the %d digits ASCII whatever the device locale, so channelId 123
        // always renders as videoId=123.
        shareContent.imageUrl = String.format(Locale.ENGLISH, "https://m.share.example/mobile/pages/201612s8/?videoId=%d", channelId);
        shareContent.title = "美女主播花式被虐，画面太美不敢看！快来围观：" + text;
        shareContent.linkUrl = imgPath;
    }

    /**
     * Stores the returned data string in shareContent.linkUrl on the main thread; a failed request
     * is ignored and leaves linkUrl unchanged.
     */
    public void loadShareImage(long uid) {
        getShareApi().getPkImgInfo(uid).subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ShareOtherAppImgInfo>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ShareOtherAppImgInfo shareOtherAppImgInfo) {
                handleImageInfo(shareOtherAppImgInfo);
            }

            void handleImageInfo(ShareOtherAppImgInfo data) {
                String shareImageUrl = data.data;
                // An empty image string is replaced by a fixed default image URL, so a successful
                // response with no image still sets linkUrl.
                if (CollectionUtils.isEmpty(shareImageUrl)) {
                    shareImageUrl = "http://files.example/group3/M00/CB/E5/tz0MYFbZSC-Aad8tAABokAOpIqc740.jpg";
                }
                shareContent.linkUrl = shareImageUrl;
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public boolean isPlatformEnabled(int type) {
        // A missing platform gives false without calling isClientValid.
        Platform platform = ShareSDK.getPlatform(getPlatformName(type));
        return platform != null && platform.isClientValid();
    }

    /**
     * Builds ShareParams from the arguments plus platform-specific fields; listener may be null,
     * and gets onShareSuccess(type) on success or onShareResult with a message on error, cancel or
     * a missing platform.
     */
    @Override
    public void shareToPlatform(Activity activity, final int type, String title, String text, String imgPath, String titleUrl, Bitmap image, final ShareResultListener listener) {
        Logger.info("ShareService", "share type:" + type + " title:" + title + " text:" + text + " imgPath:" + imgPath + " targetUrl:" + titleUrl);
        Platform platform = ShareSDK.getPlatform(getPlatformName(type));
        if (platform != null) {
            Platform.ShareParams shareParams = new Platform.ShareParams();
            if (!CollectionUtils.isEmpty(title)) {
                shareParams.setTitle(title);
            }
            shareParams.setText(text);

            // An image URL wins over the bitmap; the bitmap is used only when imgPath is empty,
            // and with neither no image is set.
            if (!CollectionUtils.isEmpty(imgPath)) {
                shareParams.setImageUrl(imgPath);
            } else if (image != null) {
                shareParams.setImageData(image);
            }

            if (!CollectionUtils.isEmpty(titleUrl)) {
                shareParams.setUrl(titleUrl);
            }
            // QZone also gets titleUrl plus a fixed site name and site URL, and QQ gets titleUrl
            // alone; both set it even when titleUrl is empty or null.
            if (platform.getName().equals(QZone.NAME)) {
                shareParams.setTitleUrl(titleUrl);
                shareParams.setSite("示例直播");   //分享QQ空间需要设置的参数
                shareParams.setSiteUrl("https://site.example");
            }
            if (platform.getName().equals(QQ.NAME)) {
                shareParams.setTitleUrl(titleUrl);
            }
            // Both WeChat platforms post a plain image when there is no link and a webpage
            // otherwise, e.g. titleUrl "" gives SHARE_IMAGE.
            if (platform.getName().equals(Wechat.NAME) || platform.getName().equals(WechatMoments.NAME)) {
                if (CollectionUtils.isEmpty(titleUrl)) {
                    shareParams.setShareType(Platform.SHARE_IMAGE);
                } else {
                    shareParams.setShareType(Platform.SHARE_WEBPAGE);
                }
            }

            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Logger.info("ShareService", "share complete, platform = %s", platform.getName());
                    if (listener != null) {
                        listener.onShareSuccess(type);
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Logger.info("ShareService", "share fail platForm = %s, errorCode = %d", platform.getName(), i);
                    if (listener != null) {
                        // Errors carry an empty message while cancel and a missing platform carry
                        // fixed Chinese texts, so the listener tells these cases apart only by the
                        // message.
                        listener.onShareResult(type, "");
                    }
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Logger.info("ShareService", "share cancel, platForm = %s", platform.getName());
                    if (listener != null) {
                        listener.onShareResult(type, "分享被取消");
                    }
                }
            });
            platform.share(shareParams);
        } else if (listener != null) {
            listener.onShareResult(type, "找不到对应第三方平台");
        }
    }

    @Override
    public ShareInfo getShareInfo() {
        // Returns the live shared object, not a snapshot, so later responses to recordShare change
        // what the caller already holds.
        return shareContent;
    }

    @Override
    public void enablePlatform(int type) {
        Platform platform = ShareSDK.getPlatform(getPlatformName(type));
        if (platform != null) {
            // Nothing happens when no platform is returned for the type.
            platform.removeAccount(true);
        }
    }

    /**
     * Builds the Retrofit ShareApi once, lazily, under the same class lock as getInstance; the
     * volatile field lets the unlocked first check see a complete instance.
     */
    private ShareApi getShareApi() {
        if (shareApi == null) {
            synchronized (ShareService.class) {
                if (shareApi == null) {
                    shareApi = HttpManager.createService("https://api.example/1506d8/").create(ShareApi.class);
                }
            }
        }
        return shareApi;
    }

    // 1: WeChat, 2: WeChat moments, 3: QZone, 4: QQ, 5: Sina Weibo
    public String getPlatformName(int type) {
        // Any other type, including 0, maps to "", which callers pass straight to
        // ShareSDK.getPlatform.
        switch (type) {
            case 1:
                return Wechat.NAME;
            case 2:
                return WechatMoments.NAME;
            case 3:
                return QZone.NAME;
            case 4:
                return QQ.NAME;
            case 5:
                return SinaWeibo.NAME;
            default:
                return "";
        }
    }

    @Override
    public String getShareTitle(int type) {
        // Types 1 and 2 give the WeChat install prompt and 5 the Sina Weibo one; every other
        // value, including QZone 3, QQ 4 and unknown types, falls through to the QQ prompt.
        if (type == 1 || type == 2) {
            return "请先安装微信";
        } else if (type == 5) {
            return "请先安装新浪微博";
        } else {
            return "请先安装QQ";
        }
    }
}
