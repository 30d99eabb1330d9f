// Stand-in for the share SDK's platform controller (com.yy.android.sharesdk.PlatformController).
// Sign-in, user info, share and sign-out go to the app's share stand-in platform of the same name
// (cn.sharesdk), which answers every share and sign-in cancelled; the answer goes to the listener
// of the call under way. The platform's own app answers (WeChat's intent, QQ's and Weibo's screen
// results) reach the same listener through the subclasses.
package com.yy.android.sharesdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.yy.android.sharesdk.callback.ShareListener;
import com.yy.android.sharesdk.entity.InitListener;
import com.yy.android.sharesdk.entity.ShareContent;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public abstract class PlatformController {
    private final ShareSdkController owner;
    private final String platformName;
    protected String appId;
    protected ShareListener pending;

    protected PlatformController(ShareSdkController owner, String platformName) {
        this.owner = owner;
        this.platformName = platformName;
    }

    protected Context getContext() {
        return owner.getContext();
    }

    private Platform platform(Activity activity, ShareListener listener) {
        pending = listener;
        if (activity != null) {
            ShareSDK.setActivity(activity);
        }
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> result) {
                finish(0);
            }

            @Override
            public void onError(Platform p, int action, Throwable throwable) {
                owner.putErrorDesc(ShareErrors.PLATFORM_FAILED, throwable == null ? null : throwable.getMessage());
                finish(ShareErrors.PLATFORM_FAILED);
            }

            @Override
            public void onCancel(Platform p, int action) {
                finish(1);
            }
        });
        return platform;
    }

    /** Ends the call under way: 0 done, 1 cancelled, else the error code. */
    protected void finish(int code) {
        ShareListener listener = pending;
        pending = null;
        if (listener == null) {
            return;
        }
        if (code == 0) {
            listener.onComplete();
        } else if (code == 1) {
            listener.onCancel();
        } else {
            listener.onError(code);
        }
    }

    public void initKeyInfo(String cId, String cKey, String redirectUrl, InitListener listener) {
        appId = cId;
        if (listener != null) {
            listener.onInit(!TextUtils.isEmpty(cId));
        }
    }

    public void login(Activity activity, ShareListener listener) {
        platform(activity, listener).showUser(null);
    }

    public void getSnsInfo(Activity activity, ShareListener listener) {
        platform(activity, listener).showUser(null);
    }

    /** Done when the platform holds a sign-in, cancelled when not. */
    public void isLogin(ShareListener listener) {
        boolean signedIn = !TextUtils.isEmpty(ShareSDK.getPlatform(platformName).getDb().getToken());
        if (signedIn) {
            listener.onComplete();
        } else {
            listener.onCancel();
        }
    }

    public void logout(ShareListener listener) {
        ShareSDK.getPlatform(platformName).removeAccount(true);
        if (listener != null) {
            listener.onComplete();
        }
    }

    public void share(Activity activity, ShareContent content, ShareListener listener) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(content.title);
        params.setText(content.content);
        params.setImageUrl(content.imageUrl);
        params.setUrl(content.url);
        params.setShareType(TextUtils.isEmpty(content.url) ? Platform.SHARE_IMAGE : Platform.SHARE_WEBPAGE);
        platform(activity, listener).share(params);
    }

    public boolean isAppInstalled() {
        return ShareSDK.getPlatform(platformName).isClientValid();
    }
}
