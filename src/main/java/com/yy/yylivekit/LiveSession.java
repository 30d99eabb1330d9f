/*
 * A process-wide singleton holding one live session's state: app info and identity, app key,
 * context, client role, media config, a session id and a sequence counter. init fills these
 * fields, so getContext, getAppInfo, getAppKey, getAppIdentity and getSessionId return null until
 * it runs. The role starts as Audience and sessionInfo starts as an empty SessionInfo. The media
 * config is built lazily from defaults unless updateMediaConfig has set one. flags is read as a
 * high and a low nibble.
 */
package com.yy.yylivekit;

import android.content.Context;

import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.AppIdentity;
import com.yy.yylivekit.model.AppInfo;
import com.yy.yylivekit.model.ClientRole;
import com.yy.yylivekit.model.SessionInfo;
import com.yy.yylivekit.model.YLKMediaConfigs;
import com.yy.yylivekit.services.Service;
import com.yy.yylivekit.utils.MediaConfigDefaults;

import java.util.UUID;

public class LiveSession {
    private static class InstanceHolder {
        private static final LiveSession instance = new LiveSession();
    }

    private LiveSession() {

    }

    public static LiveSession getInstance() {
        return InstanceHolder.instance;
    }

    public int networkMode = -1;
    public long startTime = 0;
    /**
     * The stream version of the last stream query; updates older than it are dropped.
     */
    public long streamVersion = 0;

    /**
     * 获得服务是否运行状态
     */
    static boolean isServiceRunning() {
        return Service.isServiceReady();
    }

    // ==========================会话内持有的属性======================
    private String sessionId;
    private AppInfo appInfo;
    private SessionInfo sessionInfo = new SessionInfo();
    private String appKey;
    private long sequence;
    private AppIdentity appIdentity;
    // 媒体配置
    private YLKMediaConfigs mediaConfig;
    private ClientRole role = ClientRole.Audience;
    private Context context;

    private byte flags = 0;

    // ========================end==========================

    /**
     * 直接覆盖掉之前的中区配置.
     * @param mediaConfig 推流媒体配置
     */
    public void updateMediaConfig(YLKMediaConfigs mediaConfig) {
        YLKLog.info("YLK", "updateMediaConfig: " + mediaConfig);
        this.mediaConfig = mediaConfig;
    }

    void init(Context context, AppInfo appInfo, String appKey, AppIdentity appIdentity) {
        this.context = context;
        this.appInfo = appInfo;
        this.appKey = appKey;
        this.appIdentity = appIdentity;
        // The id is the current millisecond time, an underscore and a random UUID, for example
        // "1600000000000_" followed by the UUID text.
        sessionId = System.currentTimeMillis() + "_" + UUID.randomUUID().toString();
        // The counter starts at milliseconds × 1000. For example, 1600000000000 gives
        // 1600000000000000, well inside long range. A session started t ms later begins t×1000
        // higher.
        this.sequence = System.currentTimeMillis() * 1000;
        // Replaces the default SessionInfo with one built from the new appInfo.
        sessionInfo = new SessionInfo(appInfo);
    }

    public Context getContext() {
        return this.context;
    }

    public AppIdentity getAppIdentity() {
        return this.appIdentity;
    }

    void setAppIdentity(AppIdentity appIdentity) {
        this.appIdentity = appIdentity;
    }

    public AppInfo getAppInfo() {
        return this.appInfo;
    }

    public SessionInfo getSessionInfo() {
        return this.sessionInfo;
    }

    public String getAppKey() {
        return this.appKey;
    }

    /**
     * 获得媒体配置, 未设置时使用默认媒体配置.
     */
    public YLKMediaConfigs getMediaConfig() {
        // The default is stored on first use, so later calls return the same object until
        // updateMediaConfig replaces it.
        if (mediaConfig == null) {
            mediaConfig = MediaConfigDefaults.createDefault();
        }
        return mediaConfig;
    }

    public ClientRole getRole() {
        return this.role;
    }

    public void setRole(ClientRole role) {
        this.role = role;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public long getSequence() {
        return this.sequence;
    }

    public long nextSequence() {
        // Pre-increment returns the new value, so the first call after init returns the start
        // value plus 1.
        return ++sequence;
    }

    public boolean hasHighFlags() {
        // Tests the upper four bits. For example, flags 0x25 gives 0x25 & 0xF0 = 0x20 > 0, so
        // true. With flags 0 both checks are false.
        return (flags & 0xF0) > 0;
    }

    public boolean hasLowFlags() {
        return (flags & 0x0F) > 0;
    }
}
