/*
 * A static entry point that creates the YLKLive instance once and routes later calls to it. init
 * stores YLKLive.getInstance() in liveInstance and calls its init2 with an AppInfo, the device
 * identity and an AppIdentity built from the arguments. Every other method does nothing, or
 * returns 1 or 0, while liveInstance is null, so they must follow init.
 */
package com.yy.yylivekit;

import android.content.Context;

import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.AppIdentity;
import com.yy.yylivekit.model.AppInfo;
import com.yy.yylivekit.utils.ContextUtils;

public final class YLKEngine {
    private static YLKLive liveInstance = null;

    // deInit的事件处理类
    public interface DeInitListener {

        void onDeInit();
    }


    /**
     * YLKLive初始化,只能调用成功一次
     */
    public static int init(Context appContext, String appKey, String userAccount, int envType, int appId, String token, String cid) {
        // Makes init one-shot. liveInstance is set before init2 runs, so every later call returns
        // 1 even if that first init2 failed.
        if (liveInstance != null) {
            return 1;
        }

        YLKLog.info("YLKEngine",
                "YLKEngine init, build timestamp:2020-12-09 16:52:50,appName:" + appKey + ",buzName:" + userAccount + ",appId:" + envType + ",sceneId:" + appId + ",libPath:" + (token != null ? "***" : "null"));

        liveInstance = YLKLive.getInstance();
        if (liveInstance != null) {
            String deviceIdentity = ContextUtils.getDeviceIdentity(appContext);
            return liveInstance.init2(appContext, new AppInfo(appKey, userAccount), deviceIdentity, new AppIdentity(envType, appId), token, cid);
        }

        // Reached only when getInstance returned null.
        return 1;
    }

    public static void setDeInitListener(DeInitListener deInitListener) {
        YLKLog.info("YLKEngine", "setDeInitEventHandler");
        if (liveInstance != null) {
            liveInstance.setDeInitListener(deInitListener);
        }
    }

    public static void deInitMediaTrans() {
        YLKLog.info("YLKEngine", "deInitMediaTrans");
        if (liveInstance != null) {
            liveInstance.unInit();
        }
    }

    public static void reInitMediaTrans() {
        YLKLog.info("YLKEngine", "reInitMediaTrans");
        if (liveInstance != null) {
            liveInstance.reInitMediaTrans();
        }
    }

    public static YLKLive getLiveInstance() {
        return liveInstance;
    }

    public static int setAppIds(int appid, int sceneid) {
        // Returns 0 after replacing the identity, and 1 when init has not run.
        if (liveInstance != null) {
            YLKLog.info("YLKEngine", "setAppIds appId:" + appid + ",sceneId:" + sceneid);
            liveInstance.setAppIdentity(new AppIdentity(appid, sceneid));
            return 0;
        }
        YLKLog.info("YLKEngine", "setAppIds liveInstance nil");
        return 1;
    }


    /**
     * 获取连接状态
     */
    public static int getStreamState() {
        // Returns 0 when init has not run or no app ids are available.
        if (liveInstance == null || liveInstance.getAppIds() == null) {
            return 0;
        }
        return liveInstance.getAppIds().appId;
    }
}
