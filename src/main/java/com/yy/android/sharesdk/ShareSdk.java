/*
 * Single enum instance that fronts login, profile lookup, sharing and callback routing for several
 * social platforms. Each call looks up a PlatformController by integer channel in the
 * ShareSdkController that the enum constructor creates, and delegates to it. Activity-based calls
 * first validate the activity and otherwise report error 27 to the listener. share also reports 24
 * for null content and 10 for a channel with no controller. The register and handle methods route
 * platform intents and responses to the WeChat, Weibo or QQ controller at channels 5, 7 and 6, and
 * do nothing when another type is found there.
 */
package com.yy.android.sharesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.yy.android.sharesdk.callback.ShareListener;
import com.yy.android.sharesdk.entity.InitListener;
import com.yy.android.sharesdk.entity.ShareContent;
import com.yy.android.sharesdk.log.ShareLog;
import com.yy.android.sharesdk.qq.QQController;
import com.yy.android.sharesdk.weibo.WeiboController;
import com.yy.android.sharesdk.weixin.WeiXinController;

public enum ShareSdk {
    /**
     * The JVM creates this instance once, during enum class initialization.
     */
    INSTANCE;

    private static final String TAG = "ShareSdk";

    private ShareSdkController shareSdkController;

    /**
     * Runs once, when INSTANCE is first used, so every caller shares one ShareSdkController.
     */
    private ShareSdk() {
        ShareLog.log(TAG, " ShareSdk structure ");
        shareSdkController = new ShareSdkController();
    }

    public void initContext(Context context) {
        shareSdkController.initContext(context);
    }

    public void setStoreKey(String storeKey) {
        ShareLog.log(TAG, " store key ");
        shareSdkController.setStoreKey(storeKey);
    }

    /**
     * A null cKey or redirectUrl becomes an empty string, cId is passed as is, and a channel with
     * no controller is ignored without notifying the listener.
     */
    public void initKeyInfo(int channel, String cId, String cKey, String redirectUrl, InitListener listener) {
        PlatformController controller = shareSdkController.getController(channel);
        if (controller != null) {
            controller.initKeyInfo(cId, cKey == null ? "" : cKey, redirectUrl == null ? "" : redirectUrl, listener);
        }
    }

    public void login(int channelId, Activity activity, ShareListener listener) {
        // The listener is optional; when it is null an invalid activity is dropped silently.
        if (!ActivityUtil.isActivityValid(activity)) {
            if (listener != null) {
                listener.onError(27);
            }
        } else {
            shareSdkController.getController(channelId).login(activity, listener);
        }
    }

    public void getSnsInfo(int channelId, Activity activity, ShareListener listener) {
        if (!ActivityUtil.isActivityValid(activity)) {
            if (listener != null) {
                listener.onError(27);
            }
        } else {
            shareSdkController.getController(channelId).getSnsInfo(activity, listener);
        }
    }

    /**
     * Unlike login, isLogin and logout take no activity and do no validation before delegating.
     */
    public void isLogin(int channelId, ShareListener listener) {
        shareSdkController.getController(channelId).isLogin(listener);
    }

    public void logout(int channelId, ShareListener listener) {
        shareSdkController.getController(channelId).logout(listener);
    }

    public void share(Activity activityContext, ShareContent shareContent, ShareListener listener) {
        // Checks run in order: null content gives 24 before the activity is checked (27), then a
        // missing controller gives 10. For example, null content with a finished activity reports
        // 24.
        if (shareContent == null) {
            if (listener != null) {
                listener.onError(24);
            }
        } else if (!ActivityUtil.isActivityValid(activityContext)) {
            if (listener != null) {
                listener.onError(27);
            }
        } else {
            // The target platform comes from the content's own channel field, not from a separate
            // argument.
            PlatformController controller = shareSdkController.getController(shareContent.channel);
            if (controller != null) {
                controller.share(activityContext, shareContent, listener);
            } else if (listener != null) {
                listener.onError(10);
            }
        }
    }

    public boolean isAppInstalled(int channelId) {
        return shareSdkController.getController(channelId).isAppInstalled();
    }

    public PlatformController getSdkController(int column) {
        return shareSdkController.getController(column);
    }

    public void registerWeiXinEventHandler(Intent intent, IWXAPIEventHandler handler) {
        // instanceof is also false for null, so a missing controller leaves the intent unhandled.
        PlatformController sdkController = getSdkController(5);
        if (sdkController instanceof WeiXinController) {
            ((WeiXinController) sdkController).handleIntent(intent, handler);
        }
    }

    public void registerWBResponse(Intent intent, IWeiboHandler.Response listener) {
        // Channel 7 is expected to hold the Weibo controller.
        PlatformController sdkController = getSdkController(7);
        if (sdkController instanceof WeiboController) {
            ((WeiboController) sdkController).registerResponse(intent, listener);
        }
    }

    public void handleWeiXinOnResp(BaseResp resp) {
        PlatformController sdkController = getSdkController(5);
        if (sdkController instanceof WeiXinController) {
            ((WeiXinController) sdkController).onResp(resp);
        }
    }

    public void handleWBCallback(int requestCode, int resultCode, Intent data) {
        PlatformController sdkController = getSdkController(7);
        if (sdkController instanceof WeiboController) {
            ((WeiboController) sdkController).onActivityResult(requestCode, resultCode, data);
        }
    }

    public void handleQQCallback(int requestCode, int resultCode, Intent data) {
        // Channel 6 is expected to hold the QQ controller.
        PlatformController sdkController = getSdkController(6);
        if (sdkController instanceof QQController) {
            ((QQController) sdkController).onActivityResult(requestCode, resultCode, data);
        }
    }

    public Context getContext() {
        return shareSdkController.getContext();
    }

    public String getErrorDesc(int errCode) {
        String err = shareSdkController.getErrorDesc(errCode);
        // TextUtils.isEmpty is true for null and "", so either falls back to ShareErrors' default
        // text for that code.
        return TextUtils.isEmpty(err) ? ShareErrors.getDefaultDesc(errCode) : err;
    }

    public void handleWbOnResp(BaseResponse response) {
        // Hands the Weibo share response to the Weibo controller, if that is what channel 7 holds.
        PlatformController sdkController = getSdkController(7);
        if (sdkController instanceof WeiboController) {
            ((WeiboController) sdkController).onResponse(response);
        }
    }
}
